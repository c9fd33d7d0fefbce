/*
 * Rental property kinds, residential (1) or shop and office (2), as shared ints.
 */
package com.caltetix.core.enums;

/**
 * 租房类型。数值与服务端共用一张表。
 */
public enum RentTypeEnum {
	HOUSE(1),// 住宅
	SHOPS_OFFICE(2);// 商铺写字楼

	private final int value;

	RentTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
