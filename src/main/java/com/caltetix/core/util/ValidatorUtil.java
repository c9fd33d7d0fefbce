/*
 * Input validators: a whole-string regex check, a password mix rule, and an ID-card check that
 * verifies the 18-digit checksum.
 */
package com.caltetix.core.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidatorUtil {
	/** 18位身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 整个输入是否匹配正则,输入为null时不匹配
	 */
	public static boolean matches(String regex, String input) {
		if (input == null) {
			return false;
		}
		// The pattern is compiled again on every call.
		return Pattern.compile(regex).matcher(input).matches();
	}

	/**
	 * 密码是否同时包含字母、数字、符号中至少两项
	 */
	public static boolean isPass(String password) {
		if (password == null) {
			return false;
		}
		boolean hasLetter = false, hasDigit = false, hasSymbol = false;
		for (char c : password.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				hasLetter = true;
			} else if (c >= '0' && c <= '9') {
				hasDigit = true;
			} else {
				// Anything not an ASCII letter or digit counts as a symbol, including spaces and
				// Chinese characters; abc123 passes, abcdef fails.
				hasSymbol = true;
			}
		}
		return (hasLetter ? 1 : 0) + (hasDigit ? 1 : 0) + (hasSymbol ? 1 : 0) >= 2;
	}

	/**
	 * 身份证号:15位数字,或18位(17位数字加校验码,校验码按GB 11643计算,X不分大小写)
	 */
	public static boolean isIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// 15-digit numbers are accepted without any checksum.
		if (matches("^\\d{15}$", idCard)) {
			return true;
		}
		if (!matches("^\\d{17}[\\dxX]$", idCard)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// A weighted sum with remainder 0 requires check code 1, and remainder 2 requires X.
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}
}
