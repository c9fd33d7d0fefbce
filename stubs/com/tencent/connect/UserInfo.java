package com.tencent.connect;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the Tencent QQ SDK's user profile request (a sign-in service, not rebuilt; see
 * com.tencent.tauth.Tencent): answers the signed-in local identity's nickname and photo URLs.
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.getOpenId() == null) {
					listener.onError(new UiError(-1, "not signed in"));
					return;
				}
				String photo = System.getProperty("caltetix.thirdparty.photo", "");
				try {
					listener.onComplete(new JSONObject().put("ret", 0)
							.put("nickname", System.getProperty("caltetix.thirdparty.name", token.getOpenId()))
							.put("figureurl", photo).put("figureurl_qq_2", photo));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}
}
