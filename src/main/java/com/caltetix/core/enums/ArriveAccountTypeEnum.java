/*
 * Settlement timing options keyed by a shared int, with a Chinese label for display and fromValue
 * to map a server value back.
 */
package com.caltetix.core.enums;

/**
 * 到账类型。数值与服务端共用一张表。
 */
public enum ArriveAccountTypeEnum {
	T0(0, "当天到账"),// 当天到账(T+0)
	NEXT_DAY(1, "次日到账");// 隔天到账(T+1),默认

	private final int value;
	private final String desc;

	ArriveAccountTypeEnum(int value, String desc) {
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
	public static ArriveAccountTypeEnum fromValue(int value) {
		// Linear scan, for example 1 gives NEXT_DAY.
		for (ArriveAccountTypeEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
