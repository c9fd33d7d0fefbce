/*
 * Wraps another PhaseListener so that its pre-execute, pre-background, finished and cancelled
 * callbacks each reach it at most once per wrapper instance, and later calls of the same phase are
 * dropped. Progress updates are never forwarded.
 */
package com.caltetix.http.impl;

import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;

/**
 * 单次执行的阶段监听，主要避免PhaseListener不同阶段成员方法会被多次调用的情况
 * 
 */
public class OncePhaseListener implements PhaseListener {

	private PhaseListener phaseListener;

	/**
	 * One flag per forwarded phase. Each flag is set before the delegate is called, so a repeat
	 * call is ignored even if the first delegate call threw.
	 */
	private boolean onTaskPreExecuteCallback = false;
	private boolean onTaskPreDoInBackgroundCallback = false;
	private boolean onTaskFinishedCallback = false;
	private boolean onTaskCancelledCallback = false;

	public OncePhaseListener(PhaseListener phaseListener) {
		this.phaseListener = phaseListener;
	}

	@Override
	public void onTaskPreExecute() {
		if (!onTaskPreExecuteCallback) {// 做一次过滤
			onTaskPreExecuteCallback = true;
			phaseListener.onTaskPreExecute();
		}

	}

	@Override
	public void onTaskPreDoInBackground(HttpRequestTask task) {
		if (!onTaskPreDoInBackgroundCallback) {
			onTaskPreDoInBackgroundCallback = true;
			phaseListener.onTaskPreDoInBackground(task);
		}
	}

	@Override
	public void onTaskProgressUpdate(Integer... values) {
		// nothing
	}

	@Override
	public void onTaskFinished() {
		if (!onTaskFinishedCallback) {
			onTaskFinishedCallback = true;
			phaseListener.onTaskFinished();
		}
	}

	@Override
	public void onTaskCancelled() {
		if (!onTaskCancelledCallback) {
			onTaskCancelledCallback = true;
			phaseListener.onTaskCancelled();
		}
	}

}
