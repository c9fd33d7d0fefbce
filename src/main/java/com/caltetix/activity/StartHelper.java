package com.caltetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen named by its id, handing it the given extras.
 */
public class StartHelper {

	public static final int ShowImageActivity_ID = 1;

	public static void start(Context context, int activityId, Bundle extras) {
		if (activityId == ShowImageActivity_ID) {
			context.startActivity(new Intent(context, ShowImageActivity_.class).putExtras(extras));
		}
	}
}
