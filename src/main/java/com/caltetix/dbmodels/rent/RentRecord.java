/*
 * ORMLite-mapped record of one rent payment order, holding its ids, integer state codes, contract
 * and message text, rent and pay-period dates, and money amounts with their fee rates and
 * discounts. Each @DatabaseField maps to a column, and rentId is the primary key. Every new
 * instance starts with defaults: state codes come from enum getValue() calls, both begin dates are
 * the creation moment from DateUtil.getNow(), and both end dates are offsets from those begin
 * dates. Accessors store and return values as given, without validation or recalculation of
 * related fields.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;
import com.caltetix.core.enums.ArriveAccountTypeEnum;
import com.caltetix.core.enums.EarnestStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.core.enums.RentPayModelEnum;
import com.caltetix.core.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class RentRecord implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 5435321540530889542L;

	
	public int getCouponAmount() {
		return couponAmount;
	}

	/**
	 * Uses the same isNeedRentImg-style int coding as the other flag fields; coupon amount is an
	 * int, while discountAmount is a double.
	 */
	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	/**
	 * Reads the same field as isNeedRentImg() further down, so both accessor pairs see and change
	 * one value.
	 */
	public int getIsNeedRentImg() {
		return isNeedRentImg;
	}

	public void setIsNeedRentImg(int isNeedRentImg) {
		this.isNeedRentImg = isNeedRentImg;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Accessor pair for the boolean isReaded column; the names drop the field's "is" prefix.
	 */
	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	/*
	 * rentId
	 */
	@DatabaseField(id = true)
	private long rentId = 0;

	/*
	 * product order id
	 */
	@DatabaseField
	private long orderId = 0;

	/*
	 * order type
	 */
	@DatabaseField
	private int orderType = OrderTypeEnum.PAYRENT.getValue();

	/*
	 * product order state
	 */
	@DatabaseField
	private int orderState = OrderStateEnum.NOMAL.getValue();

	/*
	 * 订单回款状态
	 */
	@DatabaseField
	private int capitalState = OrderCapitalStateEnum.NOMAL.getValue();

	/**
	 * Like the other id fields, a primitive long that defaults to 0, so an unset reference is
	 * stored as 0 and never as null.
	 */
	@DatabaseField
	private long refferOrderId = 0;

	@DatabaseField
	private long ownerId = 0;

	@DatabaseField
	private long houseId = 0; 

	@DatabaseField
	private long creatorId = 0;

	/**
	 * Starts as an empty string rather than null, so an unset contract number is written as "".
	 */
	@DatabaseField
	private String contractNo = "";

	/**
	 * New records default to monthly pay mode unless set otherwise.
	 */
	@DatabaseField
	private int rentPayModel = RentPayModelEnum.MONTH.getValue();

	/**
	 * Evaluated when each instance is constructed, so a new record is stamped with its creation
	 * time.
	 */
	@DatabaseField
	private Date rentBeginDate = DateUtil.getNow();

	/**
	 * Depends on rentBeginDate being declared above it, because field initializers run in textual
	 * order; for example, begin = now gives end = now plus 12 months. Later calls to
	 * setRentBeginDate do not move this date.
	 */
	@DatabaseField
	private Date rentEndDate = DateUtil.addMonths(rentBeginDate	, 12);

	@DatabaseField
	private String messageContent = "";

	/**
	 * Set independently of rentBeginDate, though both come from getNow() at construction.
	 */
	@DatabaseField
	private Date payMonthBegin = DateUtil.getNow();

	/**
	 * Same ordering rule as rentEndDate: payMonthBegin must be initialized first, and the default
	 * pay period is 3 months from it, for example, now to now plus 3 months.
	 */
	@DatabaseField
	private Date payMonthEnd = DateUtil.addMonths(payMonthBegin, 3);

	/*
	 * rent expense
	 */
	@DatabaseField
	private double rentExpense = 0d;

	/*
	 * cost paid
	 */
	@DatabaseField
	private double rentPayed = 0d;

	/*
	 * 押金
	 */
	@DatabaseField
	private double deposit = 0d;

	/*
	 * 煤气费
	 */
	@DatabaseField
	private double coalWaterFee = 0d;

	/*
	 * is vip
	 */
	@DatabaseField
	private int isVip = 0;
	/*
	 * t1转账手续费
	 */
	@DatabaseField
	private double handleMoneyT1 = 0d;

	/*
	 * t1转账手续费费率
	 */
	@DatabaseField
	private double handleMoneyT1rate = 0d;

	/*
	 * t0转账手续费
	 */
	@DatabaseField
	private double handleMoneyT0 = 0d;

	/*
	 * t0转账手续费费率
	 */
	@DatabaseField
	private double handleMoneyT0rate = 0d;

	/**
	 * Defaults to the NEXT_DAY arrival type, which is stored as its int value.
	 */
	@DatabaseField
	private int arriveAccountType = ArriveAccountTypeEnum.NEXT_DAY.getValue();

	/* 租金是否含转账手续费 */
	@DatabaseField
	private int isRentHandleMoney = 0;

	/*
	 * 定金
	 */
	@DatabaseField
	private double earnestMoney = 0d;

	/*
	 * 定金状态
	 */
	@DatabaseField
	private int earnestState = EarnestStateEnum.NOT_PAY.getValue();
	/*
	 * t1 转账手续费是否减免
	 */
	@DatabaseField
	private int isT1free = 0;

	/* 是否需要发租金收据 */
	@DatabaseField
	private int isNeedRentImg = 0;

	/*
	 * 取消理由
	 */
	@DatabaseField
	private String cancelComment = "";

	/*
	 * t1优惠后费率
	 */
	@DatabaseField
	private double handleMoneyT1rateDiscount = 0d;

	/*
	 * t0优惠后费率
	 */
	@DatabaseField
	private double handleMoneyT0rateDiscount = 0d;
	/*
	 * 定金费率
	 */
	@DatabaseField
	private double earnestRate = 0d;

	/*
	 * 定金费率优惠后
	 */
	@DatabaseField
	private double earnestRateDiscount = 0d;

	/**
	 * The only boolean flag column; the other yes/no fields use ints defaulting to 0.
	 */
	@DatabaseField
	private boolean isReaded = false;

	@DatabaseField
	private double discountAmount = 0d;

	@DatabaseField
	private long couponId = 0;

	@DatabaseField
	private int couponAmount = 0;

	/**
	 * Has no initializer, so it stays null until setModifyTime is called.
	 */
	@DatabaseField
	private Date modifyTime;

	/**
	 * Primary key column (id = true); a new record holds 0 here until an id is assigned.
	 */
	public long getRentId() {
		return rentId;
	}

	public void setRentId(long rentId) {
		this.rentId = rentId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getCapitalState() {
		return capitalState;
	}

	public void setCapitalState(int capitalState) {
		this.capitalState = capitalState;
	}

	public long getRefferOrderId() {
		return refferOrderId;
	}

	public void setRefferOrderId(long refferOrderId) {
		this.refferOrderId = refferOrderId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public long getHouseId() {
		return houseId;
	}

	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public int getRentPayModel() {
		return rentPayModel;
	}

	public void setRentPayModel(int rentPayModel) {
		this.rentPayModel = rentPayModel;
	}

	public Date getRentBeginDate() {
		return rentBeginDate;
	}

	public void setRentBeginDate(Date rentBeginDate) {
		this.rentBeginDate = rentBeginDate;
	}

	public Date getRentEndDate() {
		return rentEndDate;
	}

	public void setRentEndDate(Date rentEndDate) {
		this.rentEndDate = rentEndDate;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public Date getPayMonthBegin() {
		return payMonthBegin;
	}

	public void setPayMonthBegin(Date payMonthBegin) {
		this.payMonthBegin = payMonthBegin;
	}

	public Date getPayMonthEnd() {
		return payMonthEnd;
	}

	public void setPayMonthEnd(Date payMonthEnd) {
		this.payMonthEnd = payMonthEnd;
	}

	public double getRentExpense() {
		return rentExpense;
	}

	public void setRentExpense(double rentExpense) {
		this.rentExpense = rentExpense;
	}

	public double getRentPayed() {
		return rentPayed;
	}

	public void setRentPayed(double rentPayed) {
		this.rentPayed = rentPayed;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public double getCoalWaterFee() {
		return coalWaterFee;
	}

	public void setCoalWaterFee(double coalWaterFee) {
		this.coalWaterFee = coalWaterFee;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public double getHandleMoneyT1() {
		return handleMoneyT1;
	}

	public void setHandleMoneyT1(double handleMoneyT1) {
		this.handleMoneyT1 = handleMoneyT1;
	}

	public double getHandleMoneyT1rate() {
		return handleMoneyT1rate;
	}

	public void setHandleMoneyT1rate(double handleMoneyT1rate) {
		this.handleMoneyT1rate = handleMoneyT1rate;
	}

	public double getHandleMoneyT0() {
		return handleMoneyT0;
	}

	public void setHandleMoneyT0(double handleMoneyT0) {
		this.handleMoneyT0 = handleMoneyT0;
	}

	public double getHandleMoneyT0rate() {
		return handleMoneyT0rate;
	}

	public void setHandleMoneyT0rate(double handleMoneyT0rate) {
		this.handleMoneyT0rate = handleMoneyT0rate;
	}

	public int getArriveAccountType() {
		return arriveAccountType;
	}

	public void setArriveAccountType(int arriveAccountType) {
		this.arriveAccountType = arriveAccountType;
	}

	public int getIsRentHandleMoney() {
		return isRentHandleMoney;
	}

	public void setIsRentHandleMoney(int isRentHandleMoney) {
		this.isRentHandleMoney = isRentHandleMoney;
	}

	public double getEarnestMoney() {
		return earnestMoney;
	}

	public void setEarnestMoney(double earnestMoney) {
		this.earnestMoney = earnestMoney;
	}

	public int getEarnestState() {
		return earnestState;
	}

	public void setEarnestState(int earnestState) {
		this.earnestState = earnestState;
	}

	public int getIsT1free() {
		return isT1free;
	}

	public void setIsT1free(int isT1free) {
		this.isT1free = isT1free;
	}

	/**
	 * Second accessor pair for isNeedRentImg, alongside getIsNeedRentImg/setIsNeedRentImg; both
	 * write the same field.
	 */
	public int isNeedRentImg() {
		return isNeedRentImg;
	}

	public void setNeedRentImg(int isNeedRentImg) {
		this.isNeedRentImg = isNeedRentImg;
	}

	public String getCancelComment() {
		return cancelComment;
	}

	public void setCancelComment(String cancelComment) {
		this.cancelComment = cancelComment;
	}

	public double getHandleMoneyT1rateDiscount() {
		return handleMoneyT1rateDiscount;
	}

	public void setHandleMoneyT1rateDiscount(double handleMoneyT1rateDiscount) {
		this.handleMoneyT1rateDiscount = handleMoneyT1rateDiscount;
	}

	public double getHandleMoneyT0rateDiscount() {
		return handleMoneyT0rateDiscount;
	}

	public void setHandleMoneyT0rateDiscount(double handleMoneyT0rateDiscount) {
		this.handleMoneyT0rateDiscount = handleMoneyT0rateDiscount;
	}

	public double getEarnestRate() {
		return earnestRate;
	}

	public void setEarnestRate(double earnestRate) {
		this.earnestRate = earnestRate;
	}

	public double getEarnestRateDiscount() {
		return earnestRateDiscount;
	}

	public void setEarnestRateDiscount(double earnestRateDiscount) {
		this.earnestRateDiscount = earnestRateDiscount;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
}
