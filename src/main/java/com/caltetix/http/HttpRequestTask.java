/*
 * Builds and runs one HTTP request on an AsyncTask. Callers collect parameters with addParam and
 * configure the task, then call start, which hands the work to HttpAsyncTask. Its worker thread
 * builds either a GET query or a multipart POST, adds stored cookies and a device User-Agent, and
 * executes the request through a DefaultHttpClient that never retries. A successful
 * HttpResponseData goes to the response handler on the UI thread, while failures are turned into
 * an ErrorCode for the error handler. When enabled, a PhaseListener is told of each stage, and all
 * configuration must be done before start because the worker reads these fields directly.
 */
package com.caltetix.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.caltetix.core.enums.HttpRequestTypeEnum;
import com.caltetix.core.enums.HttpResponseTypeEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.entity.KeyValuePair;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.http.impl.PythonServerErrorHandler;
import com.caltetix.http.impl.PythonServerResponseHandler;
import com.caltetix.http.response.ResponseHandler;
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

@SuppressLint("NewApi")
public class HttpRequestTask {
	
	private static final String TAG = "HttpRequestTask";
	
	/**
	 * In seconds; doInBackground multiplies it by 1000 and uses the result for both the connect
	 * timeout and the read timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 30;
	/**
	 * Read once, when the class loads, from the caltetix.server system property, falling back to
	 * the default; getFullUrl prepends it unless prefixing is disabled.
	 */
	public static final String DEFAULT_PREFIX_URL=System.getProperty("caltetix.server", "http://v4.wap.example/");
	public static final String STATIC_PREFIX_URL=System.getProperty("caltetix.static", "http://static.rentbox.example");
	
	private DefaultHttpClient httpClient;
	
	private Callback callback;
	private Context mContext;
	/**
	 * The request itself never reads extraInfo or messageId; they only come back through the
	 * getters, for code that is handed this task.
	 */
	private Object extraInfo;
	private int messageId;
	
	private String url;
    private HttpRequestTypeEnum requestType=HttpRequestTypeEnum.POST;
    private HttpResponseTypeEnum responseType=HttpResponseTypeEnum.RESPONSE_STRING;
    private int timeout = DEFAULT_TIMEOUT;
    
    private boolean usePrefixUrl = true;
    private String prefixUrl= DEFAULT_PREFIX_URL;
    
    private List<KeyValuePair> requestParams = new ArrayList<KeyValuePair>();
    /**
     * Created once per task, and an AsyncTask can run only once, so a second start on the same
     * task throws IllegalStateException.
     */
    private HttpAsyncTask asyncTask = new HttpAsyncTask();
    
    private PhaseListener phaseListener;
    /**
     * Assigned on the worker thread while the request is built; onTaskCancelled reads it to abort
     * a request that is in flight.
     */
    private HttpRequestBase httpRequest;
    
    private ResponseHandler responseHandler= PythonServerResponseHandler.getInstance();
    private boolean force_cancelled=false;
    
    private ErrorHandler errorHandler=PythonServerErrorHandler.getInstance();

    /**
     * Byte length of the multipart body, stored before execution so the upload listener can turn a
     * count of sent bytes into a percentage.
     */
    private float totalSize;
    
    /**
     * When false, every phase callback is skipped and start creates no default listener.
     */
    private boolean usePhaseListener = true;
    
    
    public HttpRequestTask(String url, Context context){
    	this(url,context,null);
    }
    
    public HttpRequestTask(String url,Context context,Callback callback,int messageId){
    	this(url,context,callback);
    	this.messageId = messageId;
    	this.extraInfo = null;
    }
    
    public HttpRequestTask(String url,Context context,Callback callback,int messageId,Object exinfo){
    	this(url,context,callback);
    	this.messageId = messageId;
    	this.extraInfo = exinfo;
    }
    
    /**
     * Every other constructor chains here, so each task owns a fresh client.
     */
    public HttpRequestTask(String url,Context context,Callback callback) {
    	this.url = url;
    	this.callback = callback;
    	this.mContext = context;
    	
    	this.httpClient=new DefaultHttpClient();
    	//设置httpClient不重试
    	httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false) );
	}
    
    public int getMessageId() {
		return messageId;
	}
    
    public Object getExtraInfo() {
		return extraInfo;
	}
    
    /**
     * cancel(false) does not interrupt the worker, so the request runs to its end; AsyncTask then
     * delivers onTaskCancelled instead of onTaskPostExecute, so the response handler is never
     * called.
     */
    public void forceCancelled(){
    	force_cancelled=true;
    	asyncTask.cancel(false);
    	if (usePhaseListener && phaseListener!=null){
    		phaseListener.onTaskCancelled();
    	}
    }
    
    public boolean isForceCancelled(){
    	return force_cancelled;
    }
    
    public void setRequestType(HttpRequestTypeEnum requestType) {
		this.requestType = requestType;
	}
    
    public void setResponseType(HttpResponseTypeEnum responseType) {
		this.responseType = responseType;
	}
    
    public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
    
    public void setPrefixUrl(String prefixUrl) {
    	this.prefixUrl=prefixUrl;
	}
    
    /**
     * Plain concatenation with no separator handling: prefix "h/" and url "api/x" give "h/api/x".
     */
    public String getFullUrl(){
    	String finalUrl;
		if (usePrefixUrl){
			finalUrl=prefixUrl+url;
		}else{
			finalUrl=url;
		}
		return finalUrl;
    }
    
    public void enablePrefixUrl(boolean usePrefixUrl){
    	this.usePrefixUrl=usePrefixUrl;
    }
    
    public void enablePhaseListener(boolean usePhaseListener){
    	this.usePhaseListener = usePhaseListener;
    }
    
    public void setPhaseListener(PhaseListener phaseListener){
    	this.phaseListener=phaseListener;
    }
    
    /**
     * cancel(true) interrupts the worker, and onTaskCancelled then aborts the built request.
     */
    public void abort(){
    	if (asyncTask!=null){
    		asyncTask.cancel(true);
    	}
    }
    
    @SuppressLint("NewApi")
    public void start(boolean parallel){
    	// A default listener is only created here, so setPhaseListener and enablePhaseListener
    	// take effect only if called before start.
    	if (usePhaseListener && phaseListener==null){
    		phaseListener = new ProgressDialogPhaseListener(mContext);
    	}
    	
    	 // Since Honeycomb, plain execute() runs tasks one after another on a single background
    	 // thread; the thread pool lets this request run alongside others.
    	 if (parallel && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
    			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	 }else{
    		 asyncTask.execute();
    	 }
    }
	
	/**
	 * Forwards each AsyncTask callback to the outer task; all callbacks except doInBackground run
	 * on the UI thread.
	 */
	private class HttpAsyncTask extends AsyncTask<Object, Integer, HttpResponseData>{

		@Override
		protected void onPreExecute() {
			onTaskPreExecute();
		}
		@Override
		protected HttpResponseData doInBackground(Object... params) {
			return HttpRequestTask.this.doInBackground(params);
		}
		
		@Override
        protected void onProgressUpdate( Integer... progress ) { 
			HttpRequestTask.this.onTaskProgressUpdate(progress);
        }
		
		
		@Override
        protected void onPostExecute(HttpResponseData result) {
        	HttpRequestTask.this.onTaskPostExecute(result);
        }
		
		/**
		 * AsyncTask calls this in place of onPostExecute once the background work of a cancelled
		 * task returns.
		 */
		@Override
		protected void onCancelled(HttpResponseData result) {
			HttpRequestTask.this.onTaskCancelled(result);
		}
		
		
		/**
		 * Exposes publishProgress, which is protected, so the upload listener created in the outer
		 * class can report progress.
		 */
		public void doPublishProgress(Integer... values) {
    		super.publishProgress(values);
    	}
		
	}
	
	protected void onTaskPreExecute(){
		if (usePhaseListener && phaseListener!=null){
			phaseListener.onTaskPreExecute();
		}
	}
	
    protected void onTaskProgressUpdate(Integer... progress) {
    	if (usePhaseListener && phaseListener!=null){
    		phaseListener.onTaskProgressUpdate(progress);
    	}
	}
    
    /**
     * A null response means doInBackground already passed the failure to the error handler, so
     * nothing more happens here.
     */
    protected void onTaskPostExecute(HttpResponseData response){
    	if (response!=null && responseHandler!=null){
    		responseHandler.handleResponse(this,errorHandler,response,callback,usePhaseListener,phaseListener);
    	}
    }
    
    protected void onTaskCancelled(HttpResponseData result) {
		// null until the background work has built the request
		if (httpRequest!=null){
			httpRequest.abort();
		}
		
		if (usePhaseListener && phaseListener!=null){
			phaseListener.onTaskCancelled();
		}
	}
	
	/**
	 * Runs on the worker thread. It returns the response, or null after any exception, and it
	 * calls the error handler itself from this thread.
	 */
	private HttpResponseData doInBackground( Object... params ){
		
		HttpResponseData responseData=null;
		long start=0,elapsed=0;
		ErrorCode errorCode=null;
		boolean handleError=false;
		
		// Unlike onTaskPreExecute, this call is made off the UI thread.
		if (usePhaseListener && phaseListener!=null){
			phaseListener.onTaskPreDoInBackground(this);
		}
		
		try {
			HttpParams httpParams=httpClient.getParams();
			// With the default of 30 this is 30000 ms; a timeout above 2147483 seconds overflows
			// int.
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout*1000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout*1000);
			httpClient.setParams(httpParams);
			
			String finalUrl=getFullUrl();
			
			if (requestType.equals(HttpRequestTypeEnum.GET)){
				
				StringBuilder strUrl = new StringBuilder(finalUrl);
				
				// Example: "a/b" with pairs x=1 and y=2 becomes "a/b?x=1&y=2", while "a?k=v"
				// becomes "a?k=v&x=1&y=2".
				if (!finalUrl.contains("?") && requestParams.size()>0){
					strUrl.append("?");
				}
				
				// The first pair follows a query already in the url with "&".
				Boolean hasSplit=!finalUrl.contains("?") || finalUrl.endsWith("?");
				for (KeyValuePair item : requestParams) {
					// Pairs with a null value are left out entirely, and only values are
					// URL-encoded, keys are not.
					if(item.getValue()==null)continue;
					if (!hasSplit){
						strUrl.append("&");
					}
					strUrl.append(item.getKey()).append("=").append(URLEncoder.encode(item.getValue().toString()));
					hasSplit=false;
				}
				
				HttpGet httpGet = new HttpGet(strUrl.toString());
				this.httpRequest=httpGet;
				
			}else{
				
				HttpPost httpPost =new HttpPost(finalUrl);
				 
				// Example: with totalSize 10000 and 2500 bytes sent, 0.25 × 100 gives progress 25;
				// an unknown or zero length publishes nothing.
				ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener(){

					@Override
					public void transferred(long num) {
						if (totalSize>0){
							asyncTask.doPublishProgress((int) ((num / totalSize) * 100));
						}
					}
				});
				
				for (KeyValuePair item : requestParams) {
					if(item.getValue()==null)continue;
					// Files become file parts, byte arrays become named binary parts, and any
					// other value is sent as its toString text in UTF-8.
					if (item.getValue() instanceof File) {
						File file = (File) item.getValue();
				        FileBody fileBody = new FileBody(file);
				        entity.addPart(item.getKey(), fileBody);
				    } else if (item.getValue() instanceof byte[]){
				    	byte[] bytes = (byte[])item.getValue();
				    	// The part's file name comes from the pair's getData(), cast to String.
				    	String fileName=(String)item.getData();
				    	ByteArrayBody fileBody = new ByteArrayBody(bytes, fileName);
				    	entity.addPart(item.getKey(), fileBody);
				    } else{
				    	StringBody stringBody = new StringBody(item.getValue().toString(),
				                Charset.forName("UTF-8"));
				    	entity.addPart(item.getKey(), stringBody);
				    }
				}
				
				// Must be set after every part has been added, so the listener divides by the full
				// body length.
				totalSize = entity.getContentLength();
				httpPost.setEntity(entity);
				
				this.httpRequest = httpPost;
			}
			
			httpRequest.setHeader("Accept", "text/plain");
			//设置cookie
			String strCookie=getRequestCookies();
			// The Cookie header is sent only when at least one stored cookie exists.
			if (StringUtil.isNullOrWhiteSpace(strCookie)==false){
				httpRequest.setHeader(new BasicHeader("Cookie", strCookie));
			}
			httpRequest.setHeader("User-Agent", getUserAgent());
			
			start = System.currentTimeMillis();
			//执行请求
		    HttpResponse httpResponse = httpClient.execute(httpRequest);
		    elapsed=System.currentTimeMillis()-start;
		    //读取应答
		    responseData=new HttpResponseData();
		    responseData.setCookies(httpResponse.getHeaders("Set-Cookie"));
		    responseData.setStatusCode(httpResponse.getStatusLine().getStatusCode());
		    
		    // The status code is stored but not checked here, so non-2xx responses reach the
		    // response handler like any other.
		    if (responseType==HttpResponseTypeEnum.RESPONSE_STRING){
		    	responseData.setResponseData(EntityUtils.toString(httpResponse.getEntity()));
		    }else{
		    	responseData.setResponseData(EntityUtils.toByteArray(httpResponse.getEntity()));
		    }
		    
		} catch (ConnectTimeoutException e) {
			// Only a connect timeout gives TIMEOUT; a read timeout throws SocketTimeoutException,
			// which falls through to the generic branch as UNKNOWN.
			errorCode=ErrorCode.TIMEOUT;
			handleError=true;
		} catch (HttpHostConnectException e) {
			errorCode= ErrorCode.UNKNOWN;
			handleError=true;
		} catch (Exception e) {
			errorCode= ErrorCode.UNKNOWN;
			handleError=true;
		} finally{
			elapsed=System.currentTimeMillis()-start;
			
			if (handleError && errorHandler!=null) {
				errorHandler.handleError(this,errorCode,callback,usePhaseListener,phaseListener);
			}
			
			// Integer division, so 1999 ms is logged as "0s".
			Log.e(TAG, "elapsed time : " + elapsed/1000+"s");
		}
		
		return handleError ? null : responseData;
	}
	
    /**
     * Joins the login cookie and the verify-code cookie, each followed by ";", for example
     * "a=1;b=2;"; it returns an empty string when neither is stored.
     */
    private String getRequestCookies(){
		StringBuilder sb = new StringBuilder();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("login_wap",Context.MODE_PRIVATE);
		String strLoggedCookie=sharedPreferences.getString("wap", "");
		if (StringUtil.isNullOrWhiteSpace(strLoggedCookie)==false){
			sb.append(strLoggedCookie ).append( ";" );
		}
		
		sharedPreferences = mContext.getSharedPreferences("vc_wap",Context.MODE_PRIVATE);
		strLoggedCookie=sharedPreferences.getString("verifyCodeCookie", "");
		if (StringUtil.isNullOrWhiteSpace(strLoggedCookie)==false){
			sb.append(strLoggedCookie ).append( ";" );
		}
		
		return sb.toString();
	}
    
    /**
     * Brand and model are joined with no separator: brand B and model M give "AndroidBM".
     */
    private String getUserAgent(){
		String mtype = Build.MODEL;  
		String mtyb = android.os.Build.BRAND;//手机品牌  
		return "Android" +mtyb+mtype;
	}
	
	/**
	 * Parameters keep their insertion order and duplicate keys are all sent, since they are
	 * appended to a list.
	 */
	public void addParam(String key,Object value){
		requestParams.add(new KeyValuePair(key,value));
	}
	
	public void addParam(String key,File file){
		requestParams.add(new KeyValuePair(key,file));
	}
	
	public void addParam(String key,byte[] bytes){
		requestParams.add(new KeyValuePair(key,bytes));
	}
}
