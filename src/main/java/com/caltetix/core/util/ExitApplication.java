/*
 * Keeps strong references to registered activities in one process-wide list so they can be
 * finished together: removeActivityExceptMain finishes and forgets them all, and exit also
 * finishes the calling context if it is an activity.
 */
package com.caltetix.core.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面,以便一起关闭。主界面(EntryActivity)不登记,
 * 所以removeActivityExceptMain关闭登记过的全部界面后回到主界面。
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭主界面以外的全部界面 */
	public void removeActivityExceptMain() {
		for (Activity activity : activityList) {
			// Activities already finishing are skipped, and clear() afterwards drops every
			// reference, finished or not.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/** 退出程序:关闭全部界面,包括调用它的主界面 */
	public void exit(Context context) {
		removeActivityExceptMain();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
