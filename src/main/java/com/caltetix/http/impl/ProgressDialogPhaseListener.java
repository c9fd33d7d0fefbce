/*
 * Shows a ProgressDialog when a request is about to execute and cancels it when the task finishes
 * or is cancelled. The background-start and progress callbacks do nothing.
 */
package com.caltetix.http.impl;

import android.content.Context;

import com.caltetix.dialog.ProgressDialog;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.PhaseListener;

/**
 * 带有progressDialog的请求阶段
 */
public class ProgressDialogPhaseListener implements PhaseListener {

	private Context mContext;

	private ProgressDialog progressDialog;

	/**
	 * The dialog is built once here, so each listener instance owns a single dialog. A null text
	 * falls back to the default loading label.
	 */
	public ProgressDialogPhaseListener(Context context, String showedText) {
		mContext = context;
		if (showedText == null) {
			progressDialog = new ProgressDialog(context, "加载中");
		} else {
			progressDialog = new ProgressDialog(context, showedText);
		}
	}
	
	/**
	 * 默认显示加载中
	 * @param context
	 */
	public ProgressDialogPhaseListener(Context context) {
		this(context,null);
	}

	@Override
	public void onTaskPreExecute() {
		progressDialog.show();
	}

	@Override
	public void onTaskFinished() {
		progressDialog.cancel();
	}

	@Override
	public void onTaskCancelled() {
		progressDialog.cancel();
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
