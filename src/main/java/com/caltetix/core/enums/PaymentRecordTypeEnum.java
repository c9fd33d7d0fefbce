/*
 * Payment record kinds; only normal payment, coded 1, is defined.
 */
package com.caltetix.core.enums;

/**
 * 支付记录类型。数值与服务端共用一张表。
 */
public enum PaymentRecordTypeEnum {
	NOMAL(1);// 正常支付

	private final int value;

	PaymentRecordTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
