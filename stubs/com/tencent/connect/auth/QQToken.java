package com.tencent.connect.auth;

/** Stand-in for the Tencent QQ SDK's session token (a sign-in service; see com.tencent.tauth.Tencent). */
public class QQToken {

	private final String openId;

	/** openId: the signed-in identity, null when no session is valid. */
	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
