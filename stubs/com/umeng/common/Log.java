package com.umeng.common;

/** Stand-in for Umeng's log helper (not rebuilt): hands on to android.util.Log. */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
