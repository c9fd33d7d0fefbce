package com.caltetix.http.impl;

import com.caltetix.http.Callback;
import com.caltetix.http.ExecutionOnUIThread;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 与Python服务器交互Callback
 * 
 */
public interface PythonServerCallback extends Callback {

	/**
	 * 接受返回消息
	 * 
	 * @param data
	 *            返回消息
	 * @param cookies
	 *            返回Cookies
	 */
	public void onGettingResponse(JSONObject data, Header[] cookies,
			ExecutionOnUIThread execution);
}
