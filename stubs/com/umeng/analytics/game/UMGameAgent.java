package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng game analytics (not rebuilt): an event is only written to the log. */
public class UMGameAgent {

	public static void onEvent(Context context, String eventId) {
		Log.d("UMGameAgent", "event " + eventId);
	}
}
