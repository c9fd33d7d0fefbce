/*
 * Base class for one network request. Subclasses set the URL, params and type in
 * prepareForRequest, may return cached data from getFromLocal, reshape the JSON "data" in
 * processDataFromNetworkInBackground and receive the result in onGetData. A task in the same
 * package calls initRequest, prepareForRequest and startRequest in that order. initRequest must
 * come before any addParam, since it creates the parameter list. startRequest returns status,
 * Set-Cookie headers and body, or null with errorCode set.
 */
package com.caltetix.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.caltetix.core.enums.HttpRequestTypeEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.KeyValuePair;
import com.caltetix.http.ErrorCode;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.net.HttpResponseData;
import com.caltetix.net.ProgressMultipartEntity;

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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class SimpleStrategy {
    private static final String TAG = "SimpleStrategy";

    // 数据来源:本地缓存
    protected int DATA_FROM_LOCAL = 0;
    // 数据来源:网络
    protected int DATA_FROM_NETWORK = 1;

    /**
     * POST sends a multipart entity that can carry File and byte[] parts; GET sends each value's
     * toString in the query.
     */
    private HttpRequestTypeEnum requestType = HttpRequestTypeEnum.POST;

    private String url;

    private List<KeyValuePair> requestParams;

    /**
     * Seconds; startRequest multiplies by 1000 for the connect and read timeouts, so 30 gives
     * 30000 ms each.
     */
    private int timeout = HttpRequestTask.DEFAULT_TIMEOUT; // 网络请求超时时间,单位为s

    /**
     * While true, getFullUrl puts prefixUrl in front of url; enablePrefixUrl(false) sends url
     * alone.
     */
    private boolean usePrefixUrl = true;

    private String prefixUrl = HttpRequestTask.DEFAULT_PREFIX_URL;

    /**
     * Stays DATA_FROM_LOCAL until a request gets a response.
     */
    private int dataSource = DATA_FROM_LOCAL;

    /**
     * Null until startRequest fails; a later successful request does not reset it.
     */
    private ErrorCode errorCode;

    /**
     * Replaces the parameter list with a new empty one, dropping any params from an earlier
     * request. Calling addParam before this throws NullPointerException.
     */
    void initRequest() {
        requestParams = new ArrayList<KeyValuePair>();
    }

    /**
     * 设置开始网络请求前的准备工作，统一在这里进行初始化
     */
    protected abstract void prepareForRequest();

    /**
     * 初始化本地缓存信息
     *
     * @return 返回初始化的信息
     */
    protected abstract Object getFromLocal();

    /**
     * 异步处理网路请求得到的数据，这里可以在后台对接口返回的原始数据进行处理，并且根据需要封装成便于使用的实体。
     *
     * @param data 网络请求返回的数据
     * @return 封装好的数据实体
     */
    protected Object processDataFromNetworkInBackground(JSONObject data) {
        return data;
    }


    /**
     * 当成功获取到数据后，需要做的处理
     *
     * @param data 获取到的数据，此数据是已经处理好的数据哟，可以直接用于页面的显示。
     * @param from 数据来源
     */
    protected abstract void onGetData(final Object data, final int from);

    /**
     * 请求的参数，传递的都是string类型的参数，如果要传递File,需要使用对应的另一个操作
     *
     * @param key   参数名称
     * @param value 参数值
     */
    protected void addParam(String key, Object value) {
        requestParams.add(new KeyValuePair(key, value));
    }

    /**
     * 添加文件参数
     *
     * @param key  参数的名称
     * @param file 参数所指的文件
     */
    protected void addParam(String key, File file) {
        requestParams.add(new KeyValuePair(key, file));
    }

    /**
     * 添加参数,参数是一个二进制数组
     *
     * @param key     参数名
     * @param content 参数内容
     */
    protected void addParam(String key, byte[] content) {
        // In a POST this becomes a ByteArrayBody whose file name is read from the pair's getData()
        // and cast to String.
        requestParams.add(new KeyValuePair(key, content));
    }

    /**
     * 设置请求类型.
     * 注意，如果请求一个文件或者二进制数据，那么只能用POST
     *
     * @param method 网络请求类型，在HttpRequestTypeEnum
     */
    protected void setRequestType(HttpRequestTypeEnum method) {
        requestType = method;
    }


    /**
     * 设置请求的url，这个是不包含前缀的。如果带有前缀的url,请统一在这里调用enablePrefixUrl(false)
     *
     * @param uri 请求的url，例如："/data"
     */
    protected void setUrl(String uri) {
        url = uri;
    }

    /**
     * 设置超时时间,单位为s
     *
     * @param time 超时时间,单位为s
     */
    protected void setTimeout(int time) {
        timeout = time;
    }

    /**
     * 使用另外一个前缀
     *
     * @param prefix 前缀
     */
    protected void setPrefixUrl(String prefix) {
        prefixUrl = prefix;
    }


    /**
     * 获取包含前缀和后缀的完整URL
     *
     * @return 完整URL
     */
    protected String getFullUrl() {
        // Plain concatenation with no slash added, so a prefix ending in "/api" with url "/data"
        // gives ".../api/data".
        String finalUrl;
        if (usePrefixUrl) {
            finalUrl = String.format("%s%s", prefixUrl, url);
        } else {
            finalUrl = url;
        }
        return finalUrl;
    }


    /**
     * 是否需要前缀
     *
     * @param enable 默认为true
     */
    protected void enablePrefixUrl(boolean enable) {
        usePrefixUrl = enable;
    }

    /**
     * 开始网络请求
     *
     * @return 返回请求的结果
     */
    HttpResponseData startRequest(Context context) {

        long startTime = 0;

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();

            //设置超时重连次数,此处选择不自动重连
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

            // The same value is used for both connect and socket timeouts.
            HttpParams p = httpClient.getParams();

            //设置HTTPClient的超时时间
            p.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout * 1000);
            p.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout * 1000);

            HttpRequestBase httpRequest;

            String finalUrl = getFullUrl();

            if (requestType.equals(HttpRequestTypeEnum.GET)) {

                StringBuilder strUrl = new StringBuilder(finalUrl);
                // A "?" is appended only when the URL has none and at least one param exists.
                if (finalUrl.indexOf("?") < 0 && requestParams.size() > 0)
                    strUrl.append("?");
                // The first pair follows a query already in the url with "&".
                Boolean hasSplit = finalUrl.indexOf("?") < 0 || finalUrl.endsWith("?");
                // hasSplit true means the next pair needs no "&". It turns false after the first
                // appended pair, so "/a" with x=1, y=2 gives "/a?x=1&y=2" and "/a?z=0" gives
                // "/a?z=0&x=1&y=2".
                for (KeyValuePair item : requestParams) {
                    // Pairs with a null value are skipped in both GET and POST.
                    if (item.getValue() == null)
                        continue;
                    if (hasSplit == false)
                        strUrl.append("&");
                    strUrl.append(item.getKey());
                    strUrl.append("=");
                    // Only values are URL-encoded, not keys; the one-argument encode uses the
                    // platform default charset.
                    strUrl.append(URLEncoder.encode(item.getValue()
                            .toString()));
                    hasSplit = false;
                }
                httpRequest = new HttpGet(strUrl.toString());
            } else {
                HttpPost httpPost = new HttpPost(finalUrl);
                // The progress listener ignores transferred byte counts.
                ProgressMultipartEntity entityProgress = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {

                    }
                });

                for (KeyValuePair item : requestParams) {

                    if (item.getValue() == null)
                        continue;

                    // File goes in as FileBody, byte[] as ByteArrayBody, and anything else as its
                    // toString in a UTF-8 text part.
                    if (item.getValue() instanceof File) {
                        FileBody fileBody = new FileBody((File) item.getValue());
                        entityProgress.addPart(item.getKey(), fileBody);
                    } else if (item.getValue() instanceof byte[]) {
                        byte[] img = (byte[]) item.getValue(); //强制类型转换
                        String imgname = (String) item.getData();
                        ByteArrayBody body = new ByteArrayBody(img, imgname);
                        entityProgress.addPart(item.getKey(), body);
                    } else {
                        // 指定UTF-8，避免中文乱码
                        StringBody param = new StringBody(item.getValue()
                                .toString(), Charset.forName("UTF-8"));
                        entityProgress.addPart(item.getKey(), param);
                    }
                }

                httpPost.setEntity(entityProgress);

                httpRequest = httpPost;
            }


            // Set for both GET and POST, after the request object exists.
            httpRequest.setHeader("Accept", "text/plain");


            //在每请求中添加Cookie以标识用户身份
            String strCookie = getRequestCookies(context);

            // The Cookie header is sent only when the stored cookies are not blank.
            if (!StringUtil.isNullOrWhiteSpace(strCookie))
                httpRequest.setHeader(new BasicHeader("Cookie", strCookie));

            // 设置User-Agent
            httpRequest.setHeader("User-Agent", getUserAgent());

            startTime = System.currentTimeMillis();

            // Blocking network call, so it must run off the UI thread; SimpleStrategyTask calls it
            // from doInBackground.
            HttpResponse response = httpClient.execute(httpRequest);


            // Any status code, including errors, is returned here; the body is read as a string,
            // and the caller judges the result.
            HttpResponseData httpResponseData = new HttpResponseData();
            httpResponseData.setCookies(response.getHeaders("Set-Cookie"));
            httpResponseData.setStatusCode(response.getStatusLine()
                    .getStatusCode());
            httpResponseData.setResponseData(EntityUtils.toString(response
                    .getEntity()));
            // Set only after a response has been fully read.
            dataSource = DATA_FROM_NETWORK;

            return httpResponseData;

        } catch (ConnectTimeoutException e) {
            // A connect timeout maps to TIMEOUT and every other failure to UNKNOWN. All of them
            // return null, which is how the caller detects failure.
            errorCode = ErrorCode.TIMEOUT;
            return null;
        } catch (HttpHostConnectException e) {
            errorCode = ErrorCode.UNKNOWN;
            return null;
        } catch (Exception e) {
            errorCode = ErrorCode.UNKNOWN;
            return null;
        } finally {
            // Logged at error level on every path; integer division drops the fraction, so 2500 ms
            // logs "2s".
            long elapsed = System.currentTimeMillis() - startTime;
            Log.e(TAG, "elapsed time : " + elapsed / 1000 + "s");
        }

    }

    /**
     * 获取数据来源,判断是获取的网络缓存,还是网络数据
     *
     * @return 返回数据来源
     */
    int getDataSource() {
        return dataSource;
    }

    /**
     * 获得错误代码
     *
     * @return 错误代码
     */
    ErrorCode getErrorCode() {
        return errorCode;
    }


    /**
     * Joins the login cookie ("login_wap"/"wap") and the verify-code cookie
     * ("vc_wap"/"verifyCodeCookie"), each followed by ";", as in "a=1;b=2;". Gives an empty string
     * when neither is stored.
     */
    private String getRequestCookies(Context context) {
        StringBuilder sb = new StringBuilder();

        String strLoggedCookie = context.getSharedPreferences("login_wap", Activity.MODE_PRIVATE)
                .getString("wap", "");
        if (!StringUtil.isNullOrWhiteSpace(strLoggedCookie)) {
            sb.append(strLoggedCookie);
            sb.append(";");
        }

        String strVerifyCodeCookie = context.getSharedPreferences("vc_wap", Activity.MODE_PRIVATE)
                .getString("verifyCodeCookie", "");
        if (!StringUtil.isNullOrWhiteSpace(strVerifyCodeCookie)) {
            sb.append(strVerifyCodeCookie);
            sb.append(";");
        }

        return sb.toString();
    }

    /**
     * Brand and model are appended right after "Android" with no separators.
     */
    private String getUserAgent() {
        String mtype = android.os.Build.MODEL;
        String mtyb = android.os.Build.BRAND;
        return "Android" + mtyb + mtype;
    }


}
