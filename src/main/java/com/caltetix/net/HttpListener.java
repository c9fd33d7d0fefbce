/*
 * These are the stages a request reports to its listener: begin, progress, then success with the
 * status, cookies and body, or failure with a code and message.
 */
package com.caltetix.net;

import org.apache.http.Header;

/**
 * BaseHttpHelper 请求各阶段的监听，回调都在主线程
 */
public interface HttpListener {

    void onBegin(BaseHttpHelper httpHelper);

    /**
     * values has variable length; BaseHttpListener ignores it.
     */
    void onProgress(BaseHttpHelper httpHelper, Integer... values);

    /**
     * responseData 是 String 或 byte[]，由 BaseHttpHelper 的 responseType 决定
     */
    void onSuccess(BaseHttpHelper httpHelper, int statusCode, Header[] cookies, Object responseData);

    void onFailed(BaseHttpHelper httpHelper, int code, String msg);
}
