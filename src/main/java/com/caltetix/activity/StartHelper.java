/*
 * Maps an int id to a screen class and starts it with the given extras. An id it does not know is
 * ignored silently.
 */
package com.caltetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts a screen named by its id, handing it the extras. */
public class StartHelper {
	/** Shows one picture full screen; extra "url" is the picture. */
	public static final int ShowImageActivity_ID = 1;

	public static void start(Context context, int activityId, Bundle extras) {
		Class<?> activity;
		switch (activityId) {
		case ShowImageActivity_ID:
			// The generated ShowImageActivity_ subclass must be started, because that is where
			// AndroidAnnotations binds the extras and views.
			activity = ShowImageActivity_.class;
			break;
		default:
			return;
		}
		Intent intent = new Intent(context, activity);
		if (extras != null)
			intent.putExtras(extras);
		context.startActivity(intent);
	}
}
