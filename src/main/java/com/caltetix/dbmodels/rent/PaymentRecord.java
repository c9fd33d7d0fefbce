/*
 * Records one payment against an order as an ORMLite row keyed by recordId, holding the paid
 * amount, payer, online payment id and way, channel record id and a record type. All methods are
 * bare getters and setters with no checks. orderId and orderType repeat values from the order row,
 * and nothing here ties them together.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.enums.PaymentRecordTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 支付记录
 * 
 * @Key recordId
 * 
 * */
public class PaymentRecord implements Serializable {
	private static final long serialVersionUID = -7060212544600464481L;
	/**
	 * recordId is a non-generated key: callers must assign a unique value before insert, since the
	 * default 0 would be shared by every new record.
	 */
	@DatabaseField(id = true)
	private long recordId = 0;
	@DatabaseField
	private long orderId = 0;// 订单ID
	@DatabaseField
	private int orderType = OrderTypeEnum.PAYRENT.getValue();// 订单类型
	/**
	 * Holds the amount actually paid, stored separately from OrderRecord's order amount, so the
	 * two can differ and neither is checked against the other.
	 */
	@DatabaseField
	private double amountMoney = 0;// 实际支付金额
	@DatabaseField
	private long payerId = 0;// 付款人ID
	/**
	 * netPayId, netPayWay and payChannelId default to 0 and are plain numbers here; what each
	 * value refers to is not defined in this class.
	 */
	@DatabaseField
	private long netPayId = 0;// 网银支付ID
	@DatabaseField
	private int netPayWay = 0;// 网银支付方式
	@DatabaseField
	private long payChannelId = 0;// 支付渠道记录ID
	@DatabaseField
	private int paymentRecordType = PaymentRecordTypeEnum.NOMAL.getValue();// 支付记录类型
	@DatabaseField
	private Date createTime = null;// 创建时间
	/**
	 * isDeleted is an int flag defaulting to 0, exposed through getIsDeleted and setIsDeleted.
	 */
	@DatabaseField
	private int isDeleted = 0;// 是否删除
	@DatabaseField
	private Date modifyTime = null;// 修改时间

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * 作用：获取记录ID
	 * 
	 * @return
	 */
	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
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
	 * 作用：获取实际支付金额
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
	 * 作用：获取付款人ID
	 * 
	 * @return
	 */
	public long getPayerId() {
		return payerId;
	}

	public void setPayerId(long payerId) {
		this.payerId = payerId;
	}

	/**
	 * 作用：获取网银支付ID
	 * 
	 * @return
	 */
	public long getNetPayId() {
		return netPayId;
	}

	public void setNetPayId(long netPayId) {
		this.netPayId = netPayId;
	}

	/**
	 * 作用：获取网银支付方式
	 * 
	 * @return
	 */
	public int getNetPayWay() {
		return netPayWay;
	}

	public void setNetPayWay(int netPayWay) {
		this.netPayWay = netPayWay;
	}

	/**
	 * 作用：获取支付渠道记录ID
	 * 
	 * @return
	 */
	public long getPayChannelId() {
		return payChannelId;
	}

	public void setPayChannelId(long payChannelId) {
		this.payChannelId = payChannelId;
	}

	/**
	 * 作用：获取支付记录类型
	 * 
	 * @return
	 */
	public int getPaymentRecordType() {
		return paymentRecordType;
	}

	public void setPaymentRecordType(int paymentRecordType) {
		this.paymentRecordType = paymentRecordType;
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
}
