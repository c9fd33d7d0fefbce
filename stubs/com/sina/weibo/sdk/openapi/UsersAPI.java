package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK's users API (a sign-in service, not rebuilt; see auth.WeiboAuth):
 * answers for the signed-in local identity only, with its profile as JSON (id, idstr, screen_name, profile_image_url).
 */
public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || !accessToken.isSessionValid() || uid != Long.parseLong(accessToken.getUid())) {
					listener.onWeiboException(new WeiboException("unknown user " + uid));
					return;
				}
				try {
					JSONObject user = new JSONObject().put("id", uid).put("idstr", String.valueOf(uid))
							.put("screen_name", System.getProperty("caltetix.thirdparty.name", String.valueOf(uid)))
							.put("profile_image_url", System.getProperty("caltetix.thirdparty.photo", ""));
					listener.onComplete(user.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
