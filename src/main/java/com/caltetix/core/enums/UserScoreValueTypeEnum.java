/*
 * Point balance kinds: growth points (1) and spendable points (2).
 */
package com.caltetix.core.enums;

/**
 * 积分类型。数值与服务端共用一张表。
 */
public enum UserScoreValueTypeEnum {
	Growing(1),// 成长积分
	Available(2);// 可用积分

	private final int value;

	UserScoreValueTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
