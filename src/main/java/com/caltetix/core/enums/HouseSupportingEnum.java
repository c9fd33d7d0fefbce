/*
 * Facility flags with distinct power-of-two values, so a set is their OR: BED with TV gives 1|16 =
 * 17.
 */
package com.caltetix.core.enums;

/**
 * 房屋配套设施,每项占一个二进制位,可按位组合。数值与服务端共用一张表。
 */
public enum HouseSupportingEnum {
	BED(1),// 床
	AIR_CONDITION(2),// 空调
	WASH(4),// 洗衣机
	ICE_BOX(8),// 冰箱
	TV(16),// 电视
	WATER_HEATER(32),// 热水器
	WIFI(64),// 宽带
	WC(128),// 独立卫生间
	COOKING(256);// 厨房

	private final int value;

	HouseSupportingEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
