/*
 * Runs one configurable HTTP GET or multipart POST on an AsyncTask and reports each stage to every
 * registered HttpListener. Callers set the url, request and response type, timeout and params,
 * then call start or startParallel; onBeforeSendingRequest can still adjust the helper on the
 * worker thread. doInBackground builds the request from these shared fields, adds stored cookies
 * and a user agent, and packs the status, Set-Cookie headers and body into HttpResponseData for
 * onPostExecute. Upload progress flows through publishProgress to onProgress, and failures are
 * posted through a Handler so that onFailed runs on the thread that built the helper.
 */
package com.caltetix.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caltetix.core.enums.HttpRequestTypeEnum;
import com.caltetix.core.enums.HttpResponseTypeEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.KeyValuePair;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class BaseHttpHelper {
    /**
     * Holds the current task; it is replaced on each start and is the one abort cancels.
     */
    private HttpAnsyTask httpAnsyTask;
    private Context context;
    /**
     * Written by the worker in doInBackground and read by onCancelled on the main thread.
     */
    private HttpRequestBase httpRequest;
    private DefaultHttpClient httpClient;
    /**
     * Each callback loops over the live list in insertion order.
     */
    private List<HttpListener> httpListeners = new ArrayList<HttpListener>();
    private static final String TAG = "HttpHelper";
    /**
     * Only processHttpError reads these; once tryTimes reaches maxTimes (3 by default), the error
     * is reported instead of starting another run.
     */
    private int tryTimes = 0;//重试次数
    private int maxTimes = 3;//最大重试次数
    protected String url;
    private int tag;


    /**
     * Params accumulate and are not cleared after a request, so a second start sends the same
     * pairs again; pairs with a null value are skipped for both GET and POST.
     */
    private List<KeyValuePair> dataList = new ArrayList<KeyValuePair>();
    private HttpRequestTypeEnum requestType = HttpRequestTypeEnum.POST;
    private HttpResponseTypeEnum responseType = HttpResponseTypeEnum.RESPONSE_STRING;
    /**
     * In seconds; it is turned into milliseconds for both the connect timeout and the socket-read
     * timeout.
     */
    private int timeout = 10;

    public BaseHttpHelper(Context context) {
        this(context, "");
    }

    public BaseHttpHelper(Context context, String url) {
        this(context, url, null);
    }

    /**
     * Both shorter constructors end here, the first with url "" and neither with a listener; a
     * null listener is not added.
     */
    public BaseHttpHelper(Context context, String url, HttpListener httpListener) {
        this.context = context;
        this.url = url;
        if (null != httpListener) {
            this.httpListeners.add(httpListener);
        }
        this.httpClient = new DefaultHttpClient();
        // Zero retries with requestSentRetryEnabled false, so HttpClient never re-sends on its own
        // and every I/O failure goes straight to the catch blocks in doInBackground.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        this.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout * 1000);
        this.httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout * 1000);
    }

    /**
     * 在主线程中把请求出错信息通知给所有监听者
     */
    @SuppressLint("HandlerLeak")
    private Handler passErrorMsgHandler = new Handler() {
        // Created in a field initializer, the Handler binds to the Looper of the thread that
        // constructs the helper, so that thread needs a Looper, normally the main one, and
        // onFailed runs there. The Bundle keys code and msg match those set by processHttpError
        // and the catch blocks.
        @Override
        public void handleMessage(Message msg) {
            for (HttpListener listener : httpListeners) {
                listener.onFailed(BaseHttpHelper.this,msg.getData().getInt("code"), msg.getData().getString("msg"));
            }

        }
    };

    /**
     * 最大重试次数
     */
    public int getMaxTimes() {
        return maxTimes;
    }

    /**
     * 无链接时请求重试设置
     */
    @Deprecated
    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public HttpRequestTypeEnum getRequestType() {
        return requestType;
    }

    public void setRequestType(HttpRequestTypeEnum requestType) {
        this.requestType = requestType;
    }

    public HttpResponseTypeEnum getResponseType() {
        return responseType;
    }

    public void setResponseType(HttpResponseTypeEnum responseType) {
        this.responseType = responseType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        // The constructor copied the old value into the client params, so they must be set again
        // here; setTimeout(30) gives 30000 ms for both limits from the next execute onward.
        this.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout * 1000);
        this.httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout * 1000);
    }

    public void addParam(String key, Object value) {
        // POST picks the part type by the value's runtime type, so a File or byte[] passed through
        // this overload is still sent as a file part; GET appends the value's toString.
        dataList.add(new KeyValuePair(key, value));
    }

    public void addParam(String key, File fileValue) {
        dataList.add(new KeyValuePair(key, fileValue));
    }

    //添加上传byte[]数据的Param
    public void addParam(String key, byte[] fileValue) {
        // POST sends this as a ByteArrayBody whose file name comes from the pair's data field.
        dataList.add(new KeyValuePair(key, fileValue));
    }

    public void addConfirmListener(HttpListener listener) {
        this.httpListeners.add(listener);
    }

    /**
     * 获取cookie
     */
    private String getRequestCookies() {
        // Joins two stored cookie strings, each followed by ";", so "a=1" and "b=2" give
        // "a=1;b=2;". Blank entries are skipped; if both are blank the result is empty and no
        // Cookie header is set.
        StringBuilder sb = new StringBuilder();
        SharedPreferences sp = context.getSharedPreferences("login_wap", Context.MODE_PRIVATE);
        String strLoggedCookie = sp.getString("wap", "");
        if (!StringUtil.isNullOrWhiteSpace(strLoggedCookie)) {
            sb.append(strLoggedCookie);
            sb.append(";");
        }

        sp = context.getSharedPreferences("vc_wap", Context.MODE_PRIVATE);
        String strVerifyCodeCookie = sp.getString("verifyCodeCookie", "");
        if (!StringUtil.isNullOrWhiteSpace(strVerifyCodeCookie)) {
            sb.append(strVerifyCodeCookie);
            sb.append(";");
        }

        return sb.toString();
    }

    private String getUserAgent() {
        String mtype = android.os.Build.MODEL;
        String mtyb = android.os.Build.BRAND;
        // Brand and model are joined without separators, so brand "X" and model "Y1" give
        // "AndroidXY1".
        String userAgent = "Android" + mtyb + mtype;
        return userAgent;
    }

    /**
     * 在发送请求之前对httpHelper进行修改
     */
    public void onBeforeSendingRequest(BaseHttpHelper httpHelper) {

    }

    /**
     * 开始异步请求
     */
    public void start() {
        // From API 11 on, execute() uses AsyncTask's serial executor, so tasks from several
        // helpers wait for one another; startParallel avoids that.
        httpAnsyTask = (HttpAnsyTask) new HttpAnsyTask().execute();
    }

    public void startParallel(Object... params) {
        httpAnsyTask = new HttpAnsyTask();
        // executeOnExecutor exists only from Honeycomb on. The params reach doInBackground, but
        // the request is built from the helper's fields instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            httpAnsyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            httpAnsyTask.execute();
        }
    }

    /**
     * 取消异步请求
     */
    public void abort() {
        // The task is null before the first start. cancel(false) does not interrupt the worker:
        // doInBackground keeps running, and onCancelled then replaces onPostExecute, so no
        // onSuccess is delivered, while an error already posted from a catch block still reaches
        // onFailed.
        if (null != httpAnsyTask) {
            httpAnsyTask.cancel(false);
        }
    }

    /**
     * 处理请求错误，根据当前已经发送的请求次数来判断是否再次发送，还是直接用handle返回出错信息
     */
    private void processHttpError(int code, String msg) {
        // With maxTimes 3, the first and second failures cancel the task and launch a fresh one
        // through the serial execute, and the third posts code and msg to the Handler, so each
        // listener's onFailed fires once.
        tryTimes++;
        if (tryTimes >= maxTimes) {
            Message msgError = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", msg);
            msgError.setData(bundle);
            passErrorMsgHandler.sendMessage(msgError);
        } else {

            httpAnsyTask.cancel(false);
            httpAnsyTask = (HttpAnsyTask) new HttpAnsyTask().execute();
        }
    }

    /**
     * 异步网络请求，封装所有跟Http请求有关的参数和返回的HttpResponseData
     */
    private class HttpAnsyTask extends AsyncTask<Object, Integer, HttpResponseData> {

        /**
         * Total multipart size in bytes, used to turn transferred byte counts into percentages; it
         * stays 0 for GET.
         */
        private float totalSize = 0;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so onBegin comes before every other
            // callback of the run.
            for (HttpListener confirmListener : httpListeners) {
                confirmListener.onBegin(BaseHttpHelper.this);
            }
        }

        @Override
        protected HttpResponseData doInBackground(Object... params) {

            // Runs on the worker thread before the url, params and type are read, so overrides can
            // still change them, but must not touch the UI.
            onBeforeSendingRequest(BaseHttpHelper.this);
            long begin = 0;
            long end = 0;
            try {

                if (requestType.equals(HttpRequestTypeEnum.GET)) {
                    StringBuilder strUrl = new StringBuilder(url);
                    // "?" is added only if the url has none and there are params. hasSplit keeps
                    // "&" off the first pair that is actually written, unless the url already
                    // carries a query for it to follow.
                    if (!url.contains("?") && dataList.size() > 0) {
                        strUrl.append("?");
                    }
                    // With a=1, b=null and c=2: "/list" gives "/list?a=1&c=2", "/list?x=1" gives
                    // "/list?x=1&a=1&c=2", and "/list?" gives "/list?a=1&c=2".
                    Boolean hasSplit = !url.contains("?") || url.endsWith("?");
                    for (KeyValuePair keyValuePair : dataList) {
                        if (null != keyValuePair.getValue()) {
                            if (!hasSplit) {
                                strUrl.append("&");
                            }
                            strUrl.append(keyValuePair.getKey());
                            strUrl.append("=");
                            // Only values are URL-encoded; keys are appended as given.
                            strUrl.append(URLEncoder.encode(keyValuePair.
                                    getValue().toString()));
                            hasSplit = false;
                        }
                    }
                    HttpGet httpGet = new HttpGet(strUrl.toString());
                    httpRequest = httpGet;
                } else {

                    HttpPost httpPost = new HttpPost(url);
                    ProgressMultipartEntity multipartEntity = new ProgressMultipartEntity(
                            new ProgressMultipartEntity.ProgressListener() {
                                @Override
                                public void transferred(long num) {
                                    // Skips reporting while totalSize is not positive, which
                                    // includes before it is assigned. It is assigned before the
                                    // entity is sent, so transfers during execute see the full
                                    // length. The division is in float, so 512 of 2048 bytes gives
                                    // 25.
                                    if (totalSize > 0) {
                                        publishProgress((int) (num / totalSize * 100));
                                    }
                                }
                            });
                    for (KeyValuePair keyValuePair : dataList) {
                        if (null != keyValuePair.getValue()) {
                            if (keyValuePair.getValue() instanceof File) {
                                FileBody fileBody = new FileBody
                                        ((File) keyValuePair.getValue());
                                multipartEntity.addPart(keyValuePair.getKey(), fileBody);
                            } else if (keyValuePair.getValue() instanceof byte[]) {
                                //如果是byte[]
                                byte[] data = (byte[]) keyValuePair.getValue();
                                // The data must be a String or null, because it becomes the part's
                                // file name; any other type throws ClassCastException, which the
                                // generic catch reports as code 102.
                                String str = (String) keyValuePair.getData();

                                ByteArrayBody byteArrayBody = new ByteArrayBody(data, str);
                                multipartEntity.addPart(keyValuePair.getKey(), byteArrayBody);
                            } else {
                                StringBody stringBody = new StringBody
                                        (keyValuePair.getValue().toString(), Charset.forName("UTF-8"));
                                multipartEntity.addPart(keyValuePair.getKey(), stringBody);
                            }
                        }
                    }

                    //计算总共上传数据
                    totalSize = multipartEntity.getContentLength();
                    httpPost.setEntity(multipartEntity);
                    httpRequest = httpPost;
                }

                // Headers are set after both branches, so GET and POST carry the same Accept,
                // Cookie and User-Agent.
                httpRequest.setHeader("Accept", "text/plain");

                // 设置httpCookie
                String strCookie = getRequestCookies();
                if (!StringUtil.isNullOrWhiteSpace(strCookie)) {
                    httpRequest.setHeader(new BasicHeader("Cookie", strCookie));
                }

                //设置user-agent
                httpRequest.setHeader("User-Agent", getUserAgent());

                //测试网络速度 start
                begin = System.currentTimeMillis();
                // Blocks the worker for up to timeout seconds on the connect and on each read.
                HttpResponse response = httpClient.execute(httpRequest);
                end = System.currentTimeMillis() - begin;

                HttpResponseData httpResponseData = new HttpResponseData();
                httpResponseData.setCookies(response.getHeaders("Set-Cookie"));
                httpResponseData.setStatusCode(response.getStatusLine().getStatusCode());
                // Any status code, including error statuses, goes to onSuccess; only exceptions
                // lead to onFailed. String mode decodes with the entity's declared charset,
                // falling back to ISO-8859-1, and the other mode keeps the raw bytes.
                if (responseType == HttpResponseTypeEnum.RESPONSE_STRING) {
                    httpResponseData.setResponseData(EntityUtils.toString(response.getEntity()));
                } else {
                    httpResponseData.setResponseData(EntityUtils.toByteArray(response.getEntity()));
                }

                return httpResponseData;
            } catch (ConnectTimeoutException e) {
                end = System.currentTimeMillis() - begin;
                Message msgError = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("code", 0);
                bundle.putString("msg", "连接服务器超时");
                msgError.setData(bundle);
                passErrorMsgHandler.sendMessage(msgError);
            } catch (HttpHostConnectException ex) {
                end = System.currentTimeMillis() - begin;
                Log.e(TAG, String.format("doInBackground failed:%s", ex.getMessage()));
                Message msgError = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("code", 102);
                bundle.putString("msg", "网络不给力");
                msgError.setData(bundle);
                passErrorMsgHandler.sendMessage(msgError);
            } catch (Exception ex) {
                end = System.currentTimeMillis() - begin;
                Log.w(TAG, String.format("doInBackground failed:%s", ex.getMessage()));
                Message msgError = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("code", 102);
                bundle.putString("msg", "网络不给力");
                msgError.setData(bundle);
                passErrorMsgHandler.sendMessage(msgError);
            } finally {
                //测试网络速度
                Log.e(TAG, "elapsed time : " + end / 1000 + "s");


            }
            // Reached only after a catch block has posted the failure, so onPostExecute gets null
            // and delivers nothing.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            for (HttpListener listener : httpListeners) {
                // Each call carries a single percentage from 0 to 100.
                listener.onProgress(BaseHttpHelper.this, values);
            }
        }

        @Override
        protected void onPostExecute(HttpResponseData result) {
            // Runs on the main thread and passes the status, the Set-Cookie headers and the body,
            // a String or byte[] depending on responseType, to each listener.
            if (null != result) {
                for (HttpListener confirmListener : httpListeners) {
                    confirmListener.onSuccess(BaseHttpHelper.this, result.getStatusCode(),
                            result.getCookies(), result.getResponseData());
                }
            }
        }

        @Override
        protected void onCancelled() {
            // The request is not built yet while the task waits on the executor, or when
            // building it failed.
            if (null != httpRequest) {
                // httpRequest is shared with doInBackground, so this aborts the request built by
                // the most recent run.
                httpRequest.abort();
            }
        }

    }
}
