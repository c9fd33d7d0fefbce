/*
 * Order workflow states, coded 1 to 6, with fromValue turning a server int into the matching
 * constant.
 */
package com.caltetix.core.enums;

/**
 * 订单状态。数值与服务端共用一张表。
 */
public enum OrderStateEnum {
	NOMAL(1),// 待支付
	AUDITING(2),// 审核中
	AUDITED_PASS(3),// 审核通过
	AUDITED_NOT_PASS(4),// 审核不通过
	USER_CANCLE(5),// 用户取消
	SYSTEM_CANCLE(6);// 系统取消

	private final int value;

	OrderStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 按数值取枚举,没有对应项时返回null
	 */
	public static OrderStateEnum fromValue(int value) {
		// Linear scan; 4 gives AUDITED_NOT_PASS and 0 finds no match.
		for (OrderStateEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
