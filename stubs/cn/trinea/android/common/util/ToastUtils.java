package cn.trinea.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for trinea-android-common's ToastUtils (the library is served by no registry): shows a
 * toast, moved to the UI thread when called from another thread (the HTTP handlers call it there).
 */
public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final CharSequence text, final int duration) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
