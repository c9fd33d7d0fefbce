/*
 * Wraps the platform progress dialog so that callers get a default waiting message, or their own
 * text, set at construction.
 */
package com.caltetix.dialog;

import android.content.Context;

/**
 * 请求进行中显示的等待框，文字默认为“加载中”
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		this(context, "加载中");
	}

	public ProgressDialog(Context context, String text) {
		super(context);
		setMessage(text);
	}
}
