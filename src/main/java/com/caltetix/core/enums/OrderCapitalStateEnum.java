/*
 * Money-flow states of an order, coded 1 to 5, with fromValue mapping a server int back to a
 * constant.
 */
package com.caltetix.core.enums;

/**
 * 订单资金状态。数值与服务端共用一张表。
 */
public enum OrderCapitalStateEnum {
	NOMAL(1),// 未付款
	USER_PAYED(2),// 用户已付款
	PAYOUTING(3),// 打款中
	WITHDRAWING(4),// 退款中
	WITHDRAWED(5);// 已退款

	private final int value;

	OrderCapitalStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 按数值取枚举,没有对应项时返回null
	 */
	public static OrderCapitalStateEnum fromValue(int value) {
		// Linear scan; 3 gives PAYOUTING.
		for (OrderCapitalStateEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
