/*
 * Identity document types; only the ID card, coded 1, exists.
 */
package com.caltetix.core.enums;

/**
 * 证件类型。数值与服务端共用一张表。
 */
public enum CredentialTypeEnum {
	IDCARD(1);// 身份证

	private final int value;

	CredentialTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
