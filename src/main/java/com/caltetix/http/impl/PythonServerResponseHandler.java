/*
 * Turns an HTTP response from the server into callback calls. handleResponse ignores
 * force-cancelled tasks and parses the body as JSON. When the code field is not 1, it finishes the
 * listener if isStartCallback is set and toasts a message instead of delivering data. If the JSON
 * or its code field cannot be read, the error handler's preventErrorForNextTime is scheduled in
 * the background and null data is passed on. Data goes either to a PythonServerCallback with a
 * finishing hook or to a message-id callback. Every path ends by removing the task from
 * NetWorkService.
 */
package com.caltetix.http.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.caltetix.core.util.AsyncTaskUtils;
import com.caltetix.http.Callback;
import com.caltetix.http.ErrorHandler;
import com.caltetix.http.ExecutionOnUIThread;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.response.ResponseHandler;
import com.caltetix.net.HttpResponseData;
import com.caltetix.puzzleboard.utils.NetWorkService;

import org.json.JSONException;
import org.json.JSONObject;

public class PythonServerResponseHandler implements
		ResponseHandler<JSONObject> {
	private static PythonServerResponseHandler singleton;
	private static final String TAG = "PythonServerResponseHandler";

	private Context mContext;

	private PythonServerResponseHandler(Context context) {
		mContext = context;
	}

	public static synchronized void init(Context context) {
		if (singleton == null) {
			singleton = new PythonServerResponseHandler(context);
		}
	}

	public static PythonServerResponseHandler getInstance() {

		return singleton;
	}

	@Override
	public void handleResponse(HttpRequestTask task,
			ErrorHandler<JSONObject> errorHandler, HttpResponseData response,
			Callback callback, boolean isStartCallback, final PhaseListener phaseListener) {
		try {
			boolean isCancelled = task.isForceCancelled();// 请求任务被取消
			if (isCancelled) {
				return;
			}
			
			String originalData = response.getResponseData().toString();
			JSONObject jsonData = null;
			try {
				jsonData = new JSONObject(originalData);
				// Code 1 is the only success value. For example, code 0 or -1 ends in the return
				// below, so no data callback runs.
				if( jsonData.getInt("code")!=1 ){
					if( isStartCallback ){
						phaseListener.onTaskFinished();			
					}
					// Code -1 only prompts for login. Other codes show the server's msg field, after
					// onError(0, null) for a message-id callback; other callbacks have no error
					// method, as in PythonServerErrorHandler.
					if(jsonData.getInt("code")==-1){
						ToastUtils.show(mContext, "请先登录再操作", Toast.LENGTH_SHORT);
					}else{
						if (callback instanceof HttpMsgMappingCallback) {
							((HttpMsgMappingCallback) callback).onError(0, null);
						}
						ToastUtils.show(mContext, jsonData.getString("msg"), Toast.LENGTH_SHORT);
					}
					
					return;
				 }
			}catch(JSONException e){
				Log.w(TAG, "handleResponse fail : "+e.getMessage());
				// preventErrorForNextTime receives null when the body itself was not JSON. It
				// receives the parsed object when only the code field was unreadable.
				AsyncTaskUtils.start(new ErrorHandlerAsyncTask(task,errorHandler,jsonData),true);		
				if( isStartCallback ){
					phaseListener.onTaskFinished();
				}
				// Clearing jsonData means the callbacks below receive null data after any parse
				// failure.
				jsonData = null;
			}
			
			// 线程池消除回调函数通知, Callback通知调用后调用执行回调
			ExecutionOnUIThread execution = null;
			// With isStartCallback set, the finishing step is handed to the PythonServerCallback
			// as an ExecutionOnUIThread for it to run, rather than being called here. Without it,
			// the callback receives null.
			if (isStartCallback) {
				execution = new ExecutionOnUIThread() {
					@Override
					public void run() {
						phaseListener.onTaskFinished();
					}

				};
			}

			// 处理传来的JsonObject
			if (callback instanceof PythonServerCallback) {
				PythonServerCallback pscb = (PythonServerCallback) callback;
				pscb.onGettingResponse(jsonData,
						response.getCookies(), execution);
			} else if (callback instanceof HttpMsgMappingCallback) {
				HttpMsgMappingCallback msgCallback = (HttpMsgMappingCallback) callback;
				// The message-id callback gets the raw listener first and is told the message was
				// processed only after its handler returns.
				msgCallback.onHttpMessage(task.getMessageId(), task.getExtraInfo(),
						jsonData, response.getCookies(),phaseListener);
				msgCallback.onMessageProcessed(task.getMessageId(),phaseListener);
			} else {
				Log.e(TAG,
						"handleResponse fail : Callback is neither  instanceof PythonServerCallback nor HttpMsgMappingCallback ");
				return;
			}
		}catch(Exception e){
			Log.e(TAG, String.format("handleResponse fail : %s ", e.getMessage()));
		}
		finally {
			// 对于所有http请求，不管是正确还是错误返回均将其从任务队列中移除
			NetWorkService.removeTaskFromService(this.hashCode());
		}
	}

	/**
	 * Runs preventErrorForNextTime off the calling thread. Its params are unused, and all inputs
	 * come from the constructor fields.
	 */
	private static class ErrorHandlerAsyncTask extends AsyncTask< Object, Void, Void >{

		private ErrorHandler<JSONObject> errorHandler;
		private HttpRequestTask task;
		private JSONObject data;
		
		
		public ErrorHandlerAsyncTask(HttpRequestTask task,ErrorHandler<JSONObject> errorHandler , JSONObject data){
			this.task = task;
			this.errorHandler = errorHandler;
			this.data = data;
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			errorHandler.preventErrorForNextTime(task, data);
			return null;
		}
		
		
	}
	
	
}
