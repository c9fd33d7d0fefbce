/*
 * A PhaseListener whose callbacks all do nothing, for callers that must pass a listener but want
 * no reaction to any request phase.
 */
package com.caltetix.http.impl;

import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;

/**
 * 请求阶段为空回调实现
 */
public class DefaultPhaseListener implements PhaseListener {

	@Override
	public void onTaskPreExecute() {
		// nothing
	}

	@Override
	public void onTaskFinished() {
		// nothing
	}

	@Override
	public void onTaskCancelled() {
		// nothing
	}

	@Override
	public void onTaskPreDoInBackground(HttpRequestTask task) {
		// nothing
	}

	@Override
	public void onTaskProgressUpdate(Integer... values) {
		// nothing
	}

}
