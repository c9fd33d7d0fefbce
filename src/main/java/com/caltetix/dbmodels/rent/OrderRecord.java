/*
 * Describes one order row mapped by ORMLite, keyed by orderId, with the order's type, state,
 * amount, creator, payee bank details, payer and a series of event timestamps. Every method is a
 * plain getter or setter with no validation, so ranges and consistency between fields are left to
 * callers. Enum-backed fields store the enum's int value, and new instances start from the
 * defaults given in the field initializers. Several flags are ints rather than booleans, and their
 * accessors return the raw int, so callers compare it against the value they expect.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;
import com.caltetix.core.enums.ArriveAccountTypeEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.enums.PayeeTypeEnum;

import java.io.Serializable;
import java.util.Date;

public class OrderRecord implements Serializable {
	/**
	 * Keep this value fixed: changing it makes Java serialization reject copies of OrderRecord
	 * written with the old value.
	 */
	private static final long serialVersionUID = -1260210544640464481L;
	/**
	 * orderId is the primary key and is not generated, so it must be set before the row is
	 * created; OrderFinancialMark and PaymentRecord carry an orderId column of the same long type,
	 * and nothing in these classes checks that it points at an existing order.
	 */
	@DatabaseField(id = true)
	private long orderId = 0;// 订单ID
	@DatabaseField
	private int orderType = OrderTypeEnum.PAYRENT.getValue();// 订单类型
	@DatabaseField
	private String orderNo = "";// 订单号
	@DatabaseField
	private String orderName = "";// 订单名称
	@DatabaseField
	private int orderState = OrderStateEnum.NOMAL.getValue();// 订单状态
	/**
	 * capitalState and orderState are independent columns; setting one leaves the other as it was.
	 */
	@DatabaseField
	private int capitalState = OrderCapitalStateEnum.NOMAL.getValue();// 已回款状态
	/**
	 * The amount is a double defaulting to 0, and the setter accepts zero or negative values
	 * without checks.
	 */
	@DatabaseField
	private double amountMoney = 0;// 订单金额
	@DatabaseField
	private long creatorId = 0;// 创建者ID
	@DatabaseField
	private int creatorUserRole = 0;	//用户角色
	@DatabaseField
	private String creatorName = "";	//创建者名称
	/**
	 * New records default to next-day arrival; the column holds only the enum's int value, so
	 * turning it back into an ArriveAccountTypeEnum constant is left to callers.
	 */
	@DatabaseField
	private int arriveAccountType = ArriveAccountTypeEnum.NEXT_DAY.getValue();// 到账类型,默认隔天到账
	@DatabaseField
	private int payeeType = PayeeTypeEnum.PERSONAL.getValue();// 收款人类型
	@DatabaseField
	private String payeeName = "";// 收款人姓名
	@DatabaseField
	private String payeePhone = "";// 收款人电话
	/**
	 * payeeBankId is an int id, while the bank's province and city are each kept twice, as a code
	 * and a name, with no check that a pair agrees.
	 */
	@DatabaseField
	private int payeeBankId = 0;// 收款银行ID
	@DatabaseField
	private String payeeSubbranch = "";// 收款支行
	@DatabaseField
	private String payeeBankProvinceCode = "";// 收款银行的省份编码
	@DatabaseField
	private String payeeBankProvinceName = "";// 收款银行的省份名称
	@DatabaseField
	private String payeeBankCityCode = "";// 收款银行的城市编码
	@DatabaseField
	private String payeeBankCityName = "";// 收款银行的城市名称
	@DatabaseField
	private String payeeCardNo = "";// 收款人卡号
	/**
	 * isInformPayee is an int flag defaulting to 0; its accessors are named isInformPayee and
	 * setInformPayee rather than get/set forms.
	 */
	@DatabaseField
	private int isInformPayee = 0;// 是否延期付款的通知收款人
	@DatabaseField
	private long ownerId = 0;// 屋主ID
	@DatabaseField
	private String payerName = "";// 付款人姓名
	@DatabaseField
	private String payerPhone = "";// 付款人电话
	/**
	 * Each Date column below has no initializer, so it stays null until the matching step sets it;
	 * code reading these times must handle null.
	 */
	@DatabaseField
	private Date createTime;// 创建时间
	@DatabaseField
	private Date modifyTime;// 修改时间
	@DatabaseField
	private Date auditTime;// 审核时间
	@DatabaseField
	private Date payedTime;// 交易资金到账时间
	@DatabaseField
	private Date payoutTime;// 打款时间
	/**
	 * Deletion is recorded as an int flag on the row rather than by removing it, and isDeleted()
	 * returns the stored int, not a boolean.
	 */
	@DatabaseField
	private int isDeleted = 0;// 是否刪除
	@DatabaseField
	private Date cancelTime;// 取消时间
	@DatabaseField
	private Date withdrawedTime;// 撤回时间
	/**
	 * isReaded is a boxed Boolean, so unlike the primitive flags it can be set to null through its
	 * setter; callers unboxing it must allow for that.
	 */
	@DatabaseField
	private Boolean isReaded = false; // 是否已读

	public Boolean getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(Boolean isReaded) {
		this.isReaded = isReaded;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}

	public Date getWithdrawedTime() {
		return withdrawedTime;
	}

	public void setWithdrawedTime(Date withdrawedTime) {
		this.withdrawedTime = withdrawedTime;
	}

	/**
	 * 作用：获取订单ID
	 * 
	 * @return
	 */
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	/**
	 * 作用：获取订单类型
	 * 
	 * @return
	 */

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * 作用：获取订单号
	 * 
	 * @return
	 */
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * 作用：获取订单名称
	 * 
	 * @return
	 */
	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	/**
	 * 作用：获取订单状态
	 * 
	 * @return
	 */
	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	/**
	 * 作用：获取已回款状态
	 * 
	 * @return
	 */
	public int getCapitalState() {
		return capitalState;
	}

	public void setCapitalState(int capitalState) {
		this.capitalState = capitalState;
	}

	/**
	 * 作用：获取订单金额
	 * 
	 * @return
	 */
	public double getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(double amountMoney) {
		this.amountMoney = amountMoney;
	}

	/**
	 * 作用：获取创建者ID
	 * 
	 * @return
	 */
	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * 作用：获取到账类型
	 * 
	 * @return
	 */
	public int getArriveAccountType() {
		return arriveAccountType;
	}

	public void setArriveAccountType(int arriveAccountType) {
		this.arriveAccountType = arriveAccountType;
	}

	/**
	 * 作用：获取收款人类型
	 * 
	 * @return
	 */
	public int getPayeeType() {
		return payeeType;
	}

	public void setPayeeType(int payeeType) {
		this.payeeType = payeeType;
	}

	/**
	 * 作用：获取收款人姓名
	 * 
	 * @return
	 */
	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	/**
	 * 作用：获取收款人电话
	 * 
	 * @return
	 */
	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	/**
	 * 作用：获取收款银行ID
	 * 
	 * @return
	 */
	public int getPayeeBankId() {
		return payeeBankId;
	}

	public void setPayeeBankId(int payeeBankId) {
		this.payeeBankId = payeeBankId;
	}

	/**
	 * 作用：获取收款支行
	 * 
	 * @return
	 */
	public String getPayeeSubbranch() {
		return payeeSubbranch;
	}

	public void setPayeeSubbranch(String payeeSubbranch) {
		this.payeeSubbranch = payeeSubbranch;
	}

	/**
	 * 作用：获取收款银行的省份编码
	 * 
	 * @return
	 */
	public String getPayeeBankProvinceCode() {
		return payeeBankProvinceCode;
	}

	public void setPayeeBankProvinceCode(String payeeBankProvinceCode) {
		this.payeeBankProvinceCode = payeeBankProvinceCode;
	}

	/**
	 * 作用：获取收款银行的省份名称
	 * 
	 * @return
	 */
	public String getPayeeBankProvinceName() {
		return payeeBankProvinceName;
	}

	public void setPayeeBankProvinceName(String payeeBankProvinceName) {
		this.payeeBankProvinceName = payeeBankProvinceName;
	}

	/**
	 * 作用：获取收款银行的城市编码
	 * 
	 * @return
	 */
	public String getPayeeBankCityCode() {
		return payeeBankCityCode;
	}

	public void setPayeeBankCityCode(String payeeBankCityCode) {
		this.payeeBankCityCode = payeeBankCityCode;
	}

	/**
	 * 作用：获取收款银行的城市名称
	 * 
	 * @return
	 */
	public String getPayeeBankCityName() {
		return payeeBankCityName;
	}

	public void setPayeeBankCityName(String payeeBankCityName) {
		this.payeeBankCityName = payeeBankCityName;
	}

	/**
	 * 作用：获取收款人卡号
	 * 
	 * @return
	 */
	public String getPayeeCardNo() {
		return payeeCardNo;
	}

	public void setPayeeCardNo(String payeeCardNo) {
		this.payeeCardNo = payeeCardNo;
	}

	/**
	 * 作用：是否通知收款人(收款人延期到账情况)
	 * 
	 * @return
	 */
	public int isInformPayee() {
		// Returns the stored int unchanged; 0 is the initial value for a new record.
		return isInformPayee;
	}

	public void setInformPayee(int isInformPayee) {
		this.isInformPayee = isInformPayee;
	}

	/**
	 * 作用：获取屋主ID
	 * 
	 * @return
	 */
	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * 作用：获取付款人姓名
	 * 
	 * @return
	 */
	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	/**
	 * 作用：获取付款人电话
	 * 
	 * @return
	 */
	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	/**
	 * 作用：获取创建时间
	 * 
	 * @return
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 作用：获取修改时间
	 * 
	 * @return
	 */
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * 作用：获取审核时间
	 * 
	 * @return
	 */
	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	/**
	 * 作用：获取交易资金到账时间
	 * 
	 * @return
	 */
	public Date getPayedTime() {
		return payedTime;
	}

	public void setPayedTime(Date payedTime) {
		this.payedTime = payedTime;
	}

	/**
	 * 作用：获取打款时间
	 * 
	 * @return
	 */
	public Date getPayoutTime() {
		return payoutTime;
	}

	public void setPayoutTime(Date payoutTime) {
		this.payoutTime = payoutTime;
	}

	/**
	 * 作用：是否刪除
	 * 
	 * @return
	 */
	public int isDeleted() {
		return isDeleted;
	}

	public void setDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * creatorUserRole has no enum default and starts at 0; creatorName is a copy kept on this row
	 * and is set independently of creatorId, so the two only match if callers set both.
	 */
	public int getCreatorUserRole() {
		return creatorUserRole;
	}

	public void setCreatorUserRole(int creatorUserRole) {
		this.creatorUserRole = creatorUserRole;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

}
