package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Sina Weibo SDK's API callback (a sign-in service; see auth.WeiboAuth). */
public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
