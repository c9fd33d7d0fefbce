/*
 * Payee-change states, coded 1 to 3, exchanged with the server as ints.
 */
package com.caltetix.core.enums;

/**
 * 修改收款人状态。数值与服务端共用一张表。
 */
public enum ModifyPayeeStateEnum {
	NOMAL(1),// 正常
	NEED_USER_MODIFY(2),// 需用户修改收款人
	USER_MODIFIED(3);// 用户已修改

	private final int value;

	ModifyPayeeStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
