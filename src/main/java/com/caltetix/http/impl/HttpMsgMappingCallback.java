package com.caltetix.http.impl;

import com.caltetix.http.Callback;
import com.caltetix.http.PhaseListener;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callback for requests identified by a message id. The response handler calls onHttpMessage and
 * then onMessageProcessed. The error handler calls onMessageProcessed and then onError(messageId,
 * extra).
 */
public interface HttpMsgMappingCallback extends Callback {

	/**
	 * 服务端返回信息代码已处理
	 */
	public void onMessageProcessed(int messageId, PhaseListener phaseListener);

	/**
	 * 接受服务端返回信息
	 * 
	 * @param messageId
	 *            信息代码
	 * @param extra
	 *            HttpRequestTask创建时传入，用户自己定义Http传输过程的附加数据，因为不同的Response,需要的extra数量、类型上不定
	 * @param data
	 *            服务端返回信息
	 * @param cookies
	 *            服务端返回Cookie
	 */
	public void onHttpMessage(int messageId, Object extra, JSONObject data,
			Header[] cookies, PhaseListener phaseListener);

	/**
	 * 发现request出错
	 * 
	 * @param messageId
	 *            消息标示
	 * @param extra
	 *            HttpRequestTask创建时传入，用户自己定义Http传输过程的附加数据，因为不同的Response,需要的extra数量、类型上不定
	 */
	public void onError(int messageId, Object extra);

	/**
	 * 发现request出错
	 * 
	 * @param messageId
	 *            信息代码
	 */
	public void onError(int messageId);

}
