/*
 * Starts an AsyncTask on the shared thread pool or via plain execute().
 */
package com.caltetix.core.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public class AsyncTaskUtils {
	public static void start(AsyncTask asyncTask,boolean threadParallel){
		// Parallel mode needs executeOnExecutor, which exists from Honeycomb; otherwise execute()
		// runs with the platform default.
		if (threadParallel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			asyncTask.execute();
		}
	}
}
