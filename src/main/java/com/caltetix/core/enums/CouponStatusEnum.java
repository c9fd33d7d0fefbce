/*
 * Coupon states as the ints 1 to 3 exchanged with the server.
 */
package com.caltetix.core.enums;

/**
 * 优惠券状态。数值与服务端共用一张表。
 */
public enum CouponStatusEnum {
	UNUSED(1),// 未使用
	USED(2),// 已使用
	OVERDUE(3);// 已过期

	private final int value;

	CouponStatusEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
