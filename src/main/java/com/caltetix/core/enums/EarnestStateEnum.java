/*
 * Deposit states with a shared int and a display label; only unpaid, coded 1, exists, so fromValue
 * finds a match for 1 alone.
 */
package com.caltetix.core.enums;

/**
 * 保证金状态。数值与服务端共用一张表。
 */
public enum EarnestStateEnum {
	NOT_PAY(1, "未支付");

	private final int value;
	private final String desc;

	EarnestStateEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 按数值取枚举,没有对应项时返回null
	 */
	public static EarnestStateEnum fromValue(int value) {
		for (EarnestStateEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
