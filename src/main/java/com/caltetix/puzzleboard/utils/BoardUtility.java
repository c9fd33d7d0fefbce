/*
 * Static Android helpers for screen size in pixels, dp-to-pixel conversion, toasts and hiding the
 * soft keyboard. Each one reads from the Activity or Context it is given at call time and keeps no
 * state, so results always follow the current display metrics.
 */
package com.caltetix.puzzleboard.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class BoardUtility {

	/**
	 * Fills a fresh DisplayMetrics from the default display and returns its height in physical
	 * pixels.
	 */
	protected static int getScreenHeight(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Instance twin of the static Activity overload below, so it needs a BoardUtility object. The
	 * cast truncates, so 10.5 px becomes 10.
	 */
	public int convertDpToPixel(Context ctx, float size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, ctx.getResources().getDisplayMetrics());
	}

	public static void showToast(Activity act, String text, int duration) {
		Toast.makeText(act, text, duration).show();
	}

	public static void showToast(Activity act, int value, int duration) {
		showToast(act, Integer.toString(value), duration);
	}

	public static void showToast(Activity act, float value, int duration) {
		showToast(act, Float.toString(value), duration);
	}

	public static int convertDpToPixel(Activity act, float size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, act.getResources().getDisplayMetrics());
	}

	/**
	 * Acts only on ACTION_UP. It does nothing when no view has focus, because the keyboard is
	 * hidden through the focused view's window token.
	 */
	public static void hideSoftInput(MotionEvent ev, Activity act) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			View v = act.getCurrentFocus();
			if (v != null)
				hideSoftInput(v.getWindowToken(), act);
		}

	}

	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
	 */
	private static void hideSoftInput(IBinder token, Activity act) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null)
				im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 在屏幕中间弹出toast提示框
	 * @param showText
	 */
	public static void showMiddleToast(Activity act,String showText){
		// Built from the application context rather than the Activity; CENTER gravity with zero
		// offsets puts it mid-screen.
		Toast toast = Toast.makeText(act.getApplicationContext(), showText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
