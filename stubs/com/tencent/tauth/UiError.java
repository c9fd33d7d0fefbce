package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK's error (a sign-in service; see Tencent). */
public class UiError {

	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
