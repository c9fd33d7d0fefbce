/*
 * Rent payment schedules; only monthly, coded 1, is defined.
 */
package com.caltetix.core.enums;

/**
 * 租金支付方式。数值与服务端共用一张表。
 */
public enum RentPayModelEnum {
	MONTH(1);// 按月

	private final int value;

	RentPayModelEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
