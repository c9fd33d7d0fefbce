/*
 * Runs a SimpleStrategy as an AsyncTask. onPreExecute shows a progress dialog. doInBackground
 * returns local data from getFromLocal, or else performs the request and checks the JSON envelope.
 * onPostExecute closes the dialog and calls onGetData only if nothing failed. Error toasts are
 * posted through a Handler bound to the thread that constructs the task. canProcessData carries
 * the failure state from the background step to onPostExecute.
 */
package com.caltetix.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.caltetix.dialog.ProgressDialog;
import com.caltetix.net.HttpResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>网络请求
 */
@SuppressLint("NewApi")
public class SimpleStrategyTask extends AsyncTask<Void, Integer, Object> {
    private static final String TAG = "SimpleStrategyTask";

    private SimpleStrategy strategy;
    private ProgressDialog progressDialog;
    /**
     * Read in onPreExecute, so it must be set before start; when false, no dialog is created.
     */
    private boolean enableProgressDialog = true;
    private Context mContext;

    public SimpleStrategyTask(Context context, SimpleStrategy s) {
        strategy = s;
        mContext = context;
    }

    /**
     * Set false on any failure so onPostExecute skips onGetData; a success with no "data" still
     * delivers null.
     */
    private boolean canProcessData = true;

    @Override
    protected Object doInBackground(Void... params) {
        Object ret;
        // 加载本地信息
        ret = strategy.getFromLocal();
        // 如果本地没有信息
        if (ret == null) {
            // 请求网络
            HttpResponseData response;
            // initRequest resets the params before prepareForRequest adds new ones, and both must
            // precede startRequest.
            strategy.initRequest();
            strategy.prepareForRequest();
            response = strategy.startRequest(mContext);

            // 请求出错
            if (response == null) {
                // Posted to the handler because doInBackground runs off the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(mContext,strategy.getErrorCode().getDescription());
                    }
                });
                canProcessData = false;
                return null;
            }

            String originalData = response.getResponseData().toString();

            // 处理网络信息
            try {
                JSONObject jsonData = new JSONObject(originalData);
                // Code 1 means success, -1 shows a login prompt, and any other code shows "msg". A
                // missing "code" or "msg" throws JSONException, which is only logged.
                if (jsonData.getInt("code") != 1) {
                    if (jsonData.getInt("code") == -1) {
                        // 需要登陆
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext,"请先登录再操作", Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        // 数据处理不正确
                        final String msg = jsonData.getString("msg");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext,msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    canProcessData = false;
                    return null;
                }

                // 处理格式正确，返回处理数据
                if (!jsonData.isNull("data")) {
                    JSONObject data = jsonData.getJSONObject("data");
                    ret = strategy.processDataFromNetworkInBackground(data);
                } else {
                    ret = null;
                }

            } catch (JSONException e) {
                Log.w(TAG, e.getMessage());
                canProcessData = false;
                return null;
            }
        }
        return ret;
    }

    /**
     * Created when the task object is constructed, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onPreExecute() {
        if (enableProgressDialog) {

            progressDialog = new ProgressDialog(mContext, "");
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (enableProgressDialog) {
            progressDialog.cancel();
        }

        if (canProcessData) {
            strategy.onGetData(result, strategy.getDataSource());
        }

    }


    @SuppressLint("NewApi")
    public void start(boolean async) {
        if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.execute();
        }
    }

    /**
     * 设置是否启用loading状态
     *
     * @param enabled
     */
    public void enableProgressDialog(boolean enabled) {
        enableProgressDialog = enabled;
    }

}
