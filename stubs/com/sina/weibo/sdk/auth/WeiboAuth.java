package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK (a sign-in service, not rebuilt): no Weibo server is asked. The
 * identity signed in is a local one given by Java system properties: caltetix.thirdparty.uid (a
 * number, as Weibo uids are; without it sign-in reports cancel), caltetix.thirdparty.name (screen
 * name, default the uid) and caltetix.thirdparty.photo (profile image URL, default empty).
 */
public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
