/*
 * Static string helpers: null and blank checks, parsing a bracketed list of longs, masking and
 * spacing phone, card and ID numbers, GUID generation, and building an image path from JSON. The
 * masking and spacing helpers index fixed positions and throw StringIndexOutOfBoundsException on
 * inputs shorter than those positions.
 */
package com.caltetix.core.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class StringUtil {
	public static final String Empty = "";

	/**
	 * 判断一个字符串是否为空或空字符串。注意返回true的情况为value==null || "".equal(value)
	 * 
	 * @param value
	 *            要判断的字符串
	 * @return value==null || "".equal(value)
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static List<Long> parseStringToList(String str) {
		// Example: "[1, 2,3]" becomes "1,2,3" and then [1, 2, 3]; input empty after stripping
		// gives null, and a non-numeric piece makes Long.valueOf throw NumberFormatException.
		str = str.replace("[", "").replace("]", "").replace(" ", "");
		if (StringUtil.isNullOrEmpty(str))
			return null;
		List<Long> list = new ArrayList<Long>();
		int lastIndex = -1;
		if (!str.contains(",")) {
			list.add(Long.valueOf(str));
		} else {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == ',') {
					String s = str.substring(lastIndex + 1, i);
					list.add(Long.valueOf(s));
					lastIndex = i;
				}
				// The last piece has no trailing comma, so it is taken when the loop reaches the
				// final character.
				if (i == str.length() - 1) {
					String s = str.substring(lastIndex + 1, str.length());
					list.add(Long.valueOf(s));
				}
			}
		}
		return list;
	}

	public static String getMobileString(String mobileStr) {
		StringBuilder str = new StringBuilder();
		// Keeps the first three characters and everything from index 7, e.g. "abcdefghijk" becomes
		// "abc****hijk".
		str.append(mobileStr.substring(0, 3)).append("****")
				.append(mobileStr.substring(7));
		return str.toString();
	}

	public static String getTrimBankNoString(String bankNoStr) {
		StringBuilder str = new StringBuilder();
		int i = 0;
		// Integer division happens before Math.ceil, so the loop runs length/4 times: a
		// 10-character input gives "abcd efgh ij", and an 8-character one ends with a space.
		for (i = 0; i < Math.ceil(bankNoStr.length() / 4); i++) {
			str.append(bankNoStr.substring(i * 4, (i + 1) * 4)).append(" ");
		}
		str.append(bankNoStr.substring(i * 4));
		return str.toString();
	}

	public static String getIdNoString(String idstr) {
		StringBuilder str = new StringBuilder();
		// An 18-character value keeps five leading and three trailing characters around ten
		// asterisks.
		str.append(idstr.substring(0, 5)).append("**********")
				.append(idstr.substring(15));
		return str.toString();
	}

	public static String getIdNoString2(String idstr) {
		if (!StringUtil.isNullOrEmpty(idstr) && idstr.length() >= 18) {
			StringBuilder str = new StringBuilder();
			// An 18-character value keeps its first and last characters around 16 asterisks.
			str.append(idstr.substring(0, 1)).append("****************")
					.append(idstr.substring(17));
			return str.toString();
		} else
			return StringUtil.Empty;
	}

	/**
	 * 判断一个字符串是否为空或空字符或全由空白字符（空格，制表等）组成。注意返回true的情况
	 * 为<code>value==null || "".equal(value)</code>
	 * 
	 * @param value
	 *            要判断的字符串
	 * @return <code>value==null || "".equal(value) || value.trim().isEmpty()</code>
	 */
	public static boolean isNullOrWhiteSpace(String value) {
		return value == null || value.isEmpty() || value.trim().isEmpty();
	}

	public static String genGuid() {
		// Removing the dashes leaves 32 hex characters.
		String strGuid = UUID.randomUUID().toString().replaceAll("-", "");
		return strGuid;
	}

	public static void main(String[] args) {
		String strGuid = genGuid();
		System.out.print(strGuid);
	}

	/**
	 * 将卡号以四位一个数格式化
	 * 
	 * @param orig
	 * @return
	 */
	public static String formatCardNo(String orig) {
		StringBuilder builder = new StringBuilder();
		int i = 0, len = orig.length();
		// Only full groups of four enter the loop; any remainder follows after a separating space,
		// so "123456789" becomes "1234 5678 9" with no trailing space.
		for (; i + 4 <= len; i += 4) {
			if (i == 0)
				builder.append(orig.substring(i, i + 4));
			else
				builder.append(" ").append(orig.substring(i, i + 4));
		}
		if (i < len)
			if (i == 0)
				builder.append(orig.substring(i));
			else
				builder.append(" ").append(orig.substring(i));
		return builder.toString();
	}

	public static String formatTelephone(String orig) {
		// Needs at least 11 characters and drops any beyond them, e.g. "abcdefghijk" becomes "abc
		// defg hijk".
		return new StringBuilder()
				.append(orig.substring(0, 3))
				.append(" ")
				.append(orig.substring(3, 7))
				.append(" ")
				.append(orig.substring(7, 11))
				.toString();
	}

	public static double getDoubleValue(String str) {
		if (StringUtil.isNullOrEmpty(str))
			return 0.0;
		return Double.valueOf(str);
	}

	public static String getImgFilePath(JSONObject data) {
		String imgStr = null;
		try {
			// A missing key makes getString throw; the error is logged and null is returned.
			imgStr = data.getString("staticDomain")
					+ data.getString("filePath") + "n_"
					+ data.getString("fileName");
		} catch (Exception exception) {
			Log.w("String util", String.format("getImgFilePath failed:%s",
					exception.getMessage()));
		}
		return imgStr;
	}
}
