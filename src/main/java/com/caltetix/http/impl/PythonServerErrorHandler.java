/*
 * Handles failed requests and caches server JSON on disk. After init stores one instance with its
 * Context, handleError skips force-cancelled tasks and lets a message-id callback handle the error
 * itself. For any other callback it finishes the phase listener and posts a toast with the error
 * code's description. Every path then calls NetWorkService.removeTaskFromService.
 * preventErrorForNextTime writes the JSON text to a cache file named from the stored user id and
 * the task's full URL.
 */
package com.caltetix.http.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.umeng.common.Log;
import com.caltetix.core.util.FileUtils;
import com.caltetix.http.Callback;
import com.caltetix.http.ErrorCode;
import com.caltetix.http.ErrorHandler;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.NamingStrategy;
import com.caltetix.http.PhaseListener;
import com.caltetix.puzzleboard.utils.NetWorkService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;

public class PythonServerErrorHandler implements ErrorHandler<JSONObject> {
	private static final String TAG = "PythonServerErrorHandler";
	
	private static final String DEFAULT_DIR = "/sdcard/caltetix/cache";
	
	private static PythonServerErrorHandler singleton;
	
	private Context mContext;
	private static NamingStrategy namingStrategy =  new UserIdAndURLNamingStrategy();
	
	/**
	 * Created on the thread that constructs the singleton, so the posted toasts run on that
	 * thread's Looper.
	 */
	private Handler handler = new Handler();
	private PythonServerErrorHandler(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call creates the instance, and later calls keep the first Context.
	 * getInstance returns null until init has run.
	 */
	public static synchronized void init(Context context) {
		if (singleton == null) {
			singleton = new PythonServerErrorHandler(context);
		}
	}

	public static PythonServerErrorHandler getInstance() {
		
		return singleton;
	}

	@Override
	public void handleError(HttpRequestTask task, final ErrorCode errorCode, Callback callback, boolean isStartCallback, PhaseListener phaseListener) {
		try {
			boolean isCancelled = task.isForceCancelled();// 请求任务被取消
			if (isCancelled) {
				return;
			}
			// A message-id callback is first told the message was processed and then receives the
			// task's id and extra data; it gets no toast from here.
			if (callback instanceof HttpMsgMappingCallback) {
				HttpMsgMappingCallback msgCallback = (HttpMsgMappingCallback) callback;
				msgCallback.onMessageProcessed(task.getMessageId(),phaseListener);
				msgCallback.onError(task.getMessageId(), task.getExtraInfo());
			} else {
				phaseListener.onTaskFinished();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.show(mContext, errorCode.getDescription(), Toast.LENGTH_SHORT);
					}
				});
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}finally {
			// 对于所有错误，都从缓存池中移除
			NetWorkService.removeTaskFromService(this.hashCode());
		}
	}
	
	@Override
	public void preventErrorForNextTime(HttpRequestTask task, JSONObject originalData) {		
		if(originalData == null){
			return ;
		}
		File file = FileUtils.getFile(DEFAULT_DIR, getFileName(task));
				PrintWriter pw = null;
				try {
					pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
					pw.println(originalData.toString());
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (pw != null)
						pw.close();
				}
	}

	/**
	 * The user id comes from the private "login_wap" preferences and is "0" before login. For
	 * example, user 42 and URL a/b give the name 42_a_b.
	 */
	private String getFileName(HttpRequestTask task ){
		SharedPreferences sp = mContext.getSharedPreferences("login_wap",
				Context.MODE_PRIVATE);
		// 如果用户还没有登录则默认userId为0
		String userId = sp.getString("userId", "0");
		
		String fullUrl = task.getFullUrl();
		
		return namingStrategy.generateName(userId,fullUrl);
	}

}
