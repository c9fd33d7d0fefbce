/*
 * Third-party login sources sent as ints, QQ as 2 and Sina Weibo as 3.
 */
package com.caltetix.core.enums;

/**
 * 第三方登录来源。数值与服务端共用一张表。
 */
public enum UserFromEnum {
	QQ(2),// QQ
	Sina(3);// 新浪微博

	private final int value;

	UserFromEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
