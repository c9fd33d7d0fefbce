/*
 * Upload image categories, coded 1 to 7, telling the server which purpose an uploaded picture
 * serves.
 */
package com.caltetix.core.enums;

/**
 * 上传图片类别。数值与服务端共用一张表。
 */
public enum ImgCategoryEnum {
	PersonalPhoto(1),// 头像
	SelfCredentialNo1(2),// 实名认证照片1
	SelfCredentialNo2(3),// 实名认证照片2
	AccountCredentialNo1(4),// 账号所有人认证照片1
	AccountCredentialNo2(5),// 账号所有人认证照片2
	RentContract(6),// 租房合同
	RentHouseSupporting(7);// 房屋配套

	private final int value;

	ImgCategoryEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
