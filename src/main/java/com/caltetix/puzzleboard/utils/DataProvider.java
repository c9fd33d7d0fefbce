/*
 * Keeps the first Context passed to init and hands out the ORMLite DBHelper through
 * OpenHelperManager; init must run before getDBProvider, and later init calls are ignored.
 */
package com.caltetix.puzzleboard.utils;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caltetix.dbmodels.DBHelper;

public class DataProvider {
	
	private static Context context;
	
	public static void init(Context ctx) {
		if (context == null)
			context = ctx;
	}
	
	public static DBHelper getDBProvider() {
		return OpenHelperManager.getHelper(context, DBHelper.class);
	}
}
