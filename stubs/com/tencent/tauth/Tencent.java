package com.tencent.tauth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the Tencent QQ SDK (a sign-in service, not rebuilt): no QQ server is asked. login signs
 * in, on the UI thread, the local identity given by the Java system property caltetix.thirdparty.uid
 * (its openid; without it login reports cancel); com.tencent.connect.UserInfo answers its profile
 * from caltetix.thirdparty.name (default the uid) and caltetix.thirdparty.photo (default empty).
 */
public class Tencent {

	private static final String EXPIRES_IN = "7776000";
	private String openId;
	private String accessToken;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public void login(Fragment fragment, String scope, final IUiListener listener) {
		final String uid = System.getProperty("caltetix.thirdparty.uid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null || uid.isEmpty()) {
					listener.onCancel();
					return;
				}
				String token = UUID.randomUUID().toString();
				setAccessToken(token, EXPIRES_IN);
				setOpenId(uid);
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", uid).put("access_token", token)
							.put("expires_in", EXPIRES_IN));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public QQToken getQQToken() {
		return new QQToken(isSessionValid() ? openId : null);
	}

	/** expiresIn: seconds from now. */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
