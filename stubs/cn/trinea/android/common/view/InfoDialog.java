package cn.trinea.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for trinea-android-common's InfoDialog (the library is served by no registry): a dialog
 * showing the given layout, placed at a fraction of the screen height from the top.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context, int layoutResId, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		setCancelable(cancelable);
	}

	public void setPositionRelativeToTop(float ratio) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.y = (int) (getContext().getResources().getDisplayMetrics().heightPixels * ratio);
		window.setAttributes(params);
	}
}
