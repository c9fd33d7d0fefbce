/*
 * Wraps private SharedPreferences files, storing every value as a string and parsing it back into
 * a long, int, double or boolean on read. init keeps the first context and every method reads
 * through it, so init must run first. Login state lives in the "login_wap" file, with the stored
 * cookie under "wap" and the user id under "userId". readCookie pulls one named cookie out of
 * response headers.
 */
package com.caltetix.puzzleboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.caltetix.core.util.StringUtil;

import org.apache.http.Header;

public class PreferencesProvider {

	private static Context context = null;

	public static void init(Context act) {
		if (context == null)
			context = act;
	}

	/**
	 * Removes every key in the file; commit writes synchronously.
	 */
	public static void deleteDataFromSharePreferences(String fileName) {
		SharedPreferences share = context.getSharedPreferences(fileName,Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.clear();
		edit.commit();
	}

	public static void deleteDataFromSharePreferences(String fileName, String key) {
		SharedPreferences share = context.getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.remove(key);
		edit.commit();
	}
	
	public static String getDataFromSharePreferences(String fileName, String key) {
		SharedPreferences share = context.getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		return share.getString(key, null);
	}

	/**
	 * A missing or blank value gives 0. Text that is not a number makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public static long getLongDataFromSharePreferences(String fileName,
			String key) {
		String strValue = getDataFromSharePreferences(fileName, key);
		return !StringUtil.isNullOrWhiteSpace(strValue) ? Long
				.valueOf(strValue) : 0;
	}

	public static int getIntDataFromSharePreferences(String fileName, String key) {
		String strValue = getDataFromSharePreferences(fileName, key);
		return !StringUtil.isNullOrWhiteSpace(strValue) ? Integer
				.valueOf(strValue) : 0;
	}

	/**
	 * Parses a double despite the name, so "1.5" gives 1.5 and a missing value gives 0.0.
	 */
	public static double getFloatDataFromSharePreferences(String fileName,
			String key) {
		String strValue = getDataFromSharePreferences(fileName, key);

		return !StringUtil.isNullOrWhiteSpace(strValue) ? Double
				.valueOf(strValue) : 0.0;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any case, so "yes" reads as false.
	 */
	public static boolean getBooleanDataFromSharePreferences(String fileName,
			String key) {
		String strValue = getDataFromSharePreferences(fileName, key);
		return !StringUtil.isNullOrWhiteSpace(strValue) ? Boolean
				.valueOf(strValue) : false;
	}

	/**
	 * Stores value.toString(), which is why the typed getters parse strings. A null value throws
	 * NullPointerException.
	 */
	public static void saveDataToSharePreferences(String fileName, String key, Object value) {
		SharedPreferences share = context.getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value.toString());
		edit.commit();
	}

	/**
	 * 获取登录用户Cookies
	 * 
	 * @return Cookie值
	 */
	public static String getLoggedCookie() {
		return getDataFromSharePreferences(
				"login_wap", "wap");
	}
	
	/**
	 * 根据Cookie的名称读取Cookie
	 * 
	 * @param cookies
	 * @param name Cookie的名称
	 * @return Cookie的值
	 */
	public static String readCookie( Header[] cookies,String name){
		// Null headers, a null name or a blank name give null before any header is read.
		if(cookies==null||name==null||name.trim().length()==0)
		{
			return null;
		}
		for(int i=0;i<cookies.length;i++){


			// Quotes are stripped from the header value and it is split on ";", so "a=1; b=2"
			// gives "a=1" and " b=2".
			String[] cookievalues= cookies[i].getValue().replace("\"", "").split(";");
			for(int j=0;j<cookievalues.length;j++)
			{

				String strcookie =cookievalues[j];

				for(int k=0;k<strcookie.length();k++)
				{
					// Every '=' is tried as the split point, so "x=y=z" is checked as key "x",
					// then "x=y". The first key equal to name wins, and its value is everything
					// after that '='.
					if(strcookie.charAt(k) == '=')
					{
						// trimmed: the pairs after the first follow a "; "
						String key = strcookie.substring(0, k).trim();
						String s = strcookie.substring(k + 1);

						if(name.equals(key))
						{
							return s;
						}
					}	
				}
			}
		}
		return null;

	}
	
	/**
	 * 获取当前登录用户ID
	 * @return
	 */
	public static long getCurrentUserId() {
		return getLongDataFromSharePreferences("login_wap", "userId");
	}


	/**
	 * 判断用户是否已经登录
	 * @return 已经登录则返回true，否则返回false
	 */
	public static boolean hasLogged() {
		// A missing or blank id reads as 0, so only a stored positive id counts as logged in.
		return getCurrentUserId() > 0;
	}
}
