/*
 * Parses the two login fields from a Weibo user JSON. Missing fields become empty strings, while
 * text that is not a JSON object makes parse return null.
 */
package com.caltetix.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息(users/show接口返回的JSON)中登录用到的部分
 */
public class WeiboUser {
	/** 昵称 */
	public String screen_name;
	/** 头像地址 */
	public String profile_image_url;

	/**
	 * 解析微博用户JSON,格式错误时返回null
	 */
	public static WeiboUser parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			WeiboUser user = new WeiboUser();
			user.screen_name = json.optString("screen_name", "");
			user.profile_image_url = json.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
