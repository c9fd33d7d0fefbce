/*
 * Verification states from 0 (nothing submitted) to 4 (rejected), shared by real-name and
 * account-owner checks, each with a display label.
 */
package com.caltetix.core.enums;

/**
 * 认证状态(实名认证、账号所有人认证共用)。数值与服务端共用一张表。
 */
public enum RealNameStateEnum {
	Nothing(0, "未提交"),
	NoAudit(1, "未认证"),
	NeedAudit(2, "审核中"),// 待审核
	Pass(3, "已认证"),// 已通过
	NoPass(4, "未通过");

	private final int value;
	private final String desc;

	RealNameStateEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the label; unlike the other enums here it is named getDescription, not getDesc.
	 */
	public String getDescription() {
		return desc;
	}

	/**
	 * 按数值取枚举,没有对应项时返回null
	 */
	public static RealNameStateEnum fromValue(int value) {
		for (RealNameStateEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
