/*
 * Turns HttpListener's raw callbacks into three outcomes for subclasses, which must implement only
 * doOnNetworkSuccess; begin and progress are ignored. onSuccess parses the body once and branches
 * on its code field, and onFailed forwards transport failures. Both failure hooks show a toast
 * through mContext by default and can be overridden for other handling.
 */
package com.caltetix.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 解析服务器应答 {"code","msg","data"}：code 为 1 时把整个应答交给 doOnNetworkSuccess，
 * 其它 code 交给 doOnNetworkFailed（-1 表示未登录），网络错误交给 doOnNetworkError。
 * 应答不是 JSON 时 doOnNetworkSuccess 收到 null，由调用方提示。
 */
public abstract class BaseHttpListener implements HttpListener {
    private static final String TAG = "BaseHttpListener";

    protected Context mContext;

    public BaseHttpListener(Context context) {
        mContext = context;
    }

    @Override
    public void onBegin(BaseHttpHelper httpHelper) {
    }

    @Override
    public void onProgress(BaseHttpHelper httpHelper, Integer... values) {
    }

    @Override
    public void onSuccess(BaseHttpHelper httpHelper, int statusCode, Header[] cookies, Object responseData) {
        // A null response becomes a null string, which makes JSON parsing fail, so it takes the
        // catch path below.
        String originalData = responseData == null ? null : responseData.toString();
        JSONObject data;
        int code;
        try {
            data = new JSONObject(originalData);
            // getInt throws when code is missing or cannot be read as an int, which also ends in
            // the catch path.
            code = data.getInt("code");
        } catch (Exception e) {
            Log.w(TAG, "onSuccess fail : " + e.getMessage());
            // originalData is still passed, so a subclass can read or report a body that is not
            // JSON.
            doOnNetworkSuccess(httpHelper, originalData, null, cookies);
            return;
        }
        if (code == 1) {
            doOnNetworkSuccess(httpHelper, originalData, data, cookies);
        } else if (code == -1) {
            doOnNetworkFailed(httpHelper, "请先登录再操作");
        } else {
            // optString returns an empty string when msg is absent, so the toast can be blank.
            doOnNetworkFailed(httpHelper, data.optString("msg"));
        }
    }

    @Override
    public void onFailed(BaseHttpHelper httpHelper, int code, String msg) {
        // The numeric failure code is dropped; only msg reaches the hook.
        doOnNetworkError(httpHelper, msg);
    }

    /**
     * 服务器处理失败，提示服务器的 msg
     */
    protected void doOnNetworkFailed(BaseHttpHelper httpHelper, String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 连接超时或网络错误
     */
    protected void doOnNetworkError(BaseHttpHelper httpHelper, String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void doOnNetworkSuccess(BaseHttpHelper httpHelper, String originalData,
            JSONObject data, Header[] cookies);
}
