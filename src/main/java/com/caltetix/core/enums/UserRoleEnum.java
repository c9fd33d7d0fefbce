/*
 * User roles coded 1 to 3: ordinary user, individual merchant, company merchant.
 */
package com.caltetix.core.enums;

/**
 * 用户角色。数值与服务端共用一张表。
 */
public enum UserRoleEnum {
	Ordinary(1),// 普通用户
	MerchantPersonal(2),// 个人商户(二房东)
	MerchantCompany(3);// 公司商户

	private final int value;

	UserRoleEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
