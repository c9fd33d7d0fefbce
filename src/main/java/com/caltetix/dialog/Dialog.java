/*
 * Wraps an android.app.Dialog in the mask_dialog style, which is created only through the nested
 * DialogBuilder. The builder takes a layout id or a view, applies window options at once to the
 * cached window, and attaches the content view in build(). Full-width sizing is only recorded as a
 * flag and is applied in show(), after the platform dialog is shown.
 */
package com.caltetix.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caltetix.m.R;

public class Dialog {

	private android.app.Dialog dialog;
	private boolean widthFullOfWindow = false;
	private View contentView;

	private Dialog(Context context, View contentView) {
		this.contentView = contentView;
		init(context);
	}

	private void init(Context context) {
		dialog = new android.app.Dialog(context, R.style.mask_dialog);
		// Back press and taps outside the content both cancel the dialog.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		dialog.show();
		// The width is written after dialog.show(); for example, on a display 1080 pixels wide,
		// lp.width becomes 1080.
		if (widthFullOfWindow) {
			Window window = getWindow();
			WindowManager windowManager = window.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = display.getWidth();
			window.setAttributes(lp);
		}
	}

	public void cancel() {
		dialog.cancel();
	}

	public View getContentView() {
		return contentView;
	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	public static class DialogBuilder {

		private Dialog dialog;
		private Window window;

		public DialogBuilder(Context context, int resId) {
			// With a null root, the inflated view's root layout_* attributes are not resolved
			// against a parent.
			View contentView = LayoutInflater.from(context).inflate(resId, null);
			init(context, contentView);
		}

		public DialogBuilder(Context context, View contentView) {
			init(context, contentView);
		}
		
		private void  init(Context context, View contentView) {
			dialog = new Dialog(context, contentView);
			// The window is fetched once and shared by every with* method that follows.
			window = dialog.getWindow();
		}

		public Dialog build() {
			// The content view is attached here, so build() must run before show().
			dialog.dialog.setContentView(dialog.contentView);
			return dialog;
		}

		public DialogBuilder withTransparentBackground() {
			// A color of 0 is fully transparent ARGB.
			window.setBackgroundDrawable(new ColorDrawable(0));
			return this;
		}

		public DialogBuilder withoutDimBehind() {
			WindowManager.LayoutParams wlp = window.getAttributes();
			// Clears only the dim bit, leaving the other window flags as they were.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			return this;
		}

		public DialogBuilder withWidthFullOfWindow() {
			dialog.widthFullOfWindow = true;
			return this;
		}

		public DialogBuilder withGravityBottom() {
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			window.setAttributes(wlp);
			return this;
		}
	}
}
