/*
 * Order direction, paying rent (1) or collecting rent (2), as a shared int.
 */
package com.caltetix.core.enums;

/**
 * 订单类型。数值与服务端共用一张表。
 */
public enum OrderTypeEnum {
	PAYRENT(1),// 付房租
	CHARGERENT(2);// 收房租

	private final int value;

	OrderTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
