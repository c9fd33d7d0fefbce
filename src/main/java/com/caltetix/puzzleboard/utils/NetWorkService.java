/*
 * Starts HTTP requests as HttpRequestTask objects and records each one in a concurrent map keyed
 * by its hashCode, so it can later be removed with that code. init stores the first context and
 * sets up the response and error handlers with it. Every request method passes that stored context
 * into the task, so init must run first. The four request methods differ only in whether extraInfo
 * is passed and which request type is set. isNetworkConnected reports whether an active network is
 * available.
 */
package com.caltetix.puzzleboard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltetix.core.enums.HttpRequestTypeEnum;
import com.caltetix.http.Callback;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.PythonServerErrorHandler;
import com.caltetix.http.impl.PythonServerResponseHandler;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkService {
	
	/**
	 * Set by the first init call only; later calls keep this context.
	 */
	private static Context context = null;
	/**
	 * Keyed by task.hashCode(); an entry stays until removeTaskFromService is called with that
	 * code.
	 */
	private static ConcurrentHashMap<Integer, HttpRequestTask>  allTasks 
			= new ConcurrentHashMap<Integer, HttpRequestTask>();
	
	public static void init(Context act) {
		if (context == null)
			context = act;
		// Runs on every init call, always with the first stored context, not with the one just
		// passed in.
		PythonServerResponseHandler.init(context);
		PythonServerErrorHandler.init(context);
	}
	
	public static void removeTaskFromService(int hashCode) {
		allTasks.remove(hashCode);
	}
	
	public static void forceCloseOnGoingTasks() {
		Collection<HttpRequestTask> tasks = allTasks.values();
		for (HttpRequestTask task : tasks) {

		}
	}
	
	/**
	 * Unlike the other three, this overload never calls setRequestType, so the task keeps whatever
	 * type HttpRequestTask starts with.
	 */
	public static HttpRequestTask postHttpMessage(int messageId, Callback cbk, String Url, 
			Map<String, Object> params, PhaseListener phaseListener) {
		HttpRequestTask task = new HttpRequestTask(Url, context, cbk, messageId);
		task.setPhaseListener(phaseListener);
		// A null or empty map adds no params; otherwise each entry is added in the map's key-set
		// order.
		if (params != null && params.values().size() != 0)
			for (String key : params.keySet()) {
				task.addParam(key, params.get(key));
			}
		// The task is put in the map before start, so it is recorded even if it finishes at once.
		allTasks.put(task.hashCode(), task);
		task.start(true);
        return task;
	}
	
	public static HttpRequestTask postHttpMessage(int messageId, Object extraInfo, Callback cbk, String Url, 
			Map<String, Object> params, PhaseListener phaseListener) {
		HttpRequestTask task = new HttpRequestTask(Url, context, cbk, messageId, extraInfo);
		task.setPhaseListener(phaseListener);
		if (params != null && params.values().size() != 0)
			for (String key : params.keySet()) {
				task.addParam(key, params.get(key));
			}
		task.setRequestType(HttpRequestTypeEnum.POST);
		
		allTasks.put(task.hashCode(), task);
		task.start(true);
        return task;
	}
	
	/**
	 * Same steps as the POST overload with extraInfo, except that the type is GET.
	 */
	public static HttpRequestTask getHttpMessage(int messageId, Object extraInfo, Callback cbk, String Url, 
			Map<String, Object> params, PhaseListener phaseListener) {
		HttpRequestTask task = new HttpRequestTask(Url, context, cbk, messageId, extraInfo);
		task.setPhaseListener(phaseListener);
		if (params != null && params.values().size() != 0)
			for (String key : params.keySet()) {
				task.addParam(key, params.get(key));
			}
		task.setRequestType(HttpRequestTypeEnum.GET);
		
		allTasks.put(task.hashCode(), task);
		task.start(true);
        return task;
	}
	
	public static HttpRequestTask getHttpMessage(int messageId, Callback cbk, String Url, 
			Map<String, Object> params, PhaseListener phaseListener) {
		HttpRequestTask task = new HttpRequestTask(Url, context, cbk, messageId);
		task.setPhaseListener(phaseListener);
		if (params != null && params.values().size() != 0)
			for (String key : params.keySet()) {
				task.addParam(key, params.get(key));
			}
		task.setRequestType(HttpRequestTypeEnum.GET);
		
		allTasks.put(task.hashCode(), task);
		task.start(true);
        return task;
	}	

	/**
	 * Returns false when there is no active network; otherwise returns whether that network is
	 * available.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
	
}
