/*
 * A mutable holder that groups the status code, cookie headers and body so one result can travel
 * as a single object. It does no validation, and its fields stay 0 and null until they are set.
 */
package com.caltetix.net;

import org.apache.http.Header;

/**
 * 一次 Http 请求的应答：状态码、Set-Cookie 头和应答内容（String 或 byte[]）
 */
public class HttpResponseData {
    private int statusCode;
    private Header[] cookies;
    private Object responseData;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Header[] getCookies() {
        return cookies;
    }

    public void setCookies(Header[] cookies) {
        this.cookies = cookies;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
