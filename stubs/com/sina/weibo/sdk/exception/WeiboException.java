package com.sina.weibo.sdk.exception;

/** Stand-in for the Sina Weibo SDK's error type (a sign-in service; see WeiboAuth). */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
