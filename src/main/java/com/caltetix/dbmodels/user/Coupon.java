/*
 * An ORMLite row for one cash coupon. The key column also doubles as a selection flag through the
 * values 0 and -1. Dates are stored as text rather than Date, so any comparison of them is a
 * string comparison; in the fixed yyyy-MM-dd form that order matches date order.
 */
package com.caltetix.dbmodels.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 现金券
 * 
 * @Key couponId
 * 
 * */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 3471188720556924301L;
	/**
	 * 0 = 还没有选择；-1 = 用户选择了不用现金券
	 */
	@DatabaseField(id = true)
	private long couponId = 0;
	@DatabaseField
	private int status = 0;// 状态 CouponStatusEnum
	/**
	 * An int count of whole yuan, so an amount below one yuan cannot be held.
	 */
	@DatabaseField
	private int value = 0;// 面额（元）
	@DatabaseField
	private long orderId = 0;// 关联的订单，0 = 未关联
	@DatabaseField
	private String beginTime = "";// 生效日期 yyyy-MM-dd
	@DatabaseField
	private String dueTime = "";// 过期日期 yyyy-MM-dd
	/**
	 * Defaults to an empty string, not null, like the other two date strings.
	 */
	@DatabaseField
	private String usedTime = "";// 使用日期 yyyy-MM-dd

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getDueTime() {
		return dueTime;
	}

	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}
}
