/*
 * Payee kinds, personal (1) or company (2), each with a display label, and fromValue to map a
 * server int back.
 */
package com.caltetix.core.enums;

/**
 * 收款人类型。数值与服务端共用一张表。
 */
public enum PayeeTypeEnum {
	PERSONAL(1, "个人"),
	COMPANY(2, "公司");

	private final int value;
	private final String desc;

	PayeeTypeEnum(int value, String desc) {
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
	public static PayeeTypeEnum fromValue(int value) {
		// Linear scan; 2 gives COMPANY.
		for (PayeeTypeEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
