package com.sina.weibo.sdk.auth.sso;

import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (a sign-in service, not rebuilt; see WeiboAuth): signs in
 * the local identity of caltetix.thirdparty.uid on the UI thread, without a Weibo app or page.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final String uid = System.getProperty("caltetix.thirdparty.uid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null || uid.isEmpty()) {
					listener.onCancel();
				} else if (!uid.matches("\\d{1,18}")) {
					listener.onWeiboException(new WeiboException("uid is not a number: " + uid));
				} else {
					Bundle values = new Bundle();
					values.putString("uid", uid);
					values.putString("access_token", UUID.randomUUID().toString());
					values.putString("expires_in", "86400");
					listener.onComplete(values);
				}
			}
		});
	}

	/** Nothing to finish: authorize opens no Weibo app whose result would come back here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
