/*
 * A BaseHttpHelper whose URL is DEFAULT_PREFIX_URL joined directly to the given path, with no
 * separator added.
 */
package com.caltetix.net;

import android.content.Context;

import com.caltetix.http.HttpRequestTask;

/**
 * 调用方只给相对路径（如 "checkphone.htm"），这里在前面加上服务器地址
 */
public class SuffixHttpHelper extends BaseHttpHelper {

    public SuffixHttpHelper(Context context, String url, HttpListener httpListener) {
        super(context, HttpRequestTask.DEFAULT_PREFIX_URL + url, httpListener);
    }
}
