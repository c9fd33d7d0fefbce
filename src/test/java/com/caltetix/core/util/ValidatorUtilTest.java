/*
 * Checks the regex helper and the password and ID-number rules in ValidatorUtil. Each one returns
 * a boolean, and the cases sit on both sides of each rule.
 */
package com.caltetix.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorUtilTest {
	/** TabLoginView's and GetPwd1Activity's login code rule: name, e-mail or mobile. */
	private static final String LOGIN_CODE = "^((?i)([a-z]\\w{3,15}))|(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)|(((13)|(14)|(15)|(17)|(18))\\d{9})$";
	/**
	 * An 11-digit mobile number starting with one of the listed two-digit prefixes.
	 */
	private static final String MOBILE = "^((13)|(14)|(15)|(17)|(18))\\d{9}$";

	@Test
	public void patternsMustMatchTheWholeInput() {
		assertTrue(ValidatorUtil.matches(LOGIN_CODE, "Tenant01"));
		assertTrue(ValidatorUtil.matches(LOGIN_CODE, "a.b@example.com"));
		assertTrue(ValidatorUtil.matches(LOGIN_CODE, "13800000000"));
		// "abcd efg" begins with a valid name, but the test expects false. matches therefore has
		// to accept only when the whole string fits.
		assertFalse(ValidatorUtil.matches(LOGIN_CODE, "abcd efg"));
		assertFalse(ValidatorUtil.matches(LOGIN_CODE, "1380000000"));
		assertFalse(ValidatorUtil.matches(MOBILE, "138000000001"));
		// A null input gives false rather than an exception.
		assertFalse(ValidatorUtil.matches(MOBILE, null));
	}

	/** Registration: "密码需要同时包含字母、数字、符号中至少两项". */
	@Test
	public void passwordNeedsTwoOfLettersDigitsSymbols() {
		// Letters only, digits only or symbols only fail. Any two of these kinds pass.
		assertFalse(ValidatorUtil.isPass("abcdef"));
		assertFalse(ValidatorUtil.isPass("123456"));
		assertFalse(ValidatorUtil.isPass("!@#$%^"));
		assertTrue(ValidatorUtil.isPass("abc123"));
		assertTrue(ValidatorUtil.isPass("123!@#"));
	}

	/** Real-name check: 15 digits, or 18 with the GB 11643 check character. */
	@Test
	public void idCardCheckCharacter() {
		assertTrue(ValidatorUtil.isIdCard("11010519491231002X"));
		assertTrue(ValidatorUtil.isIdCard("11010519491231002x"));
		// Changing only the final character of a valid 18-character number makes it fail, so the
		// last character is really checked. An upper- or lower-case x is accepted.
		assertFalse(ValidatorUtil.isIdCard("110105194912310021"));
		assertTrue(ValidatorUtil.isIdCard("110105491231002"));
		// Fifteen digits pass, while sixteen fail, so length alone rules out that case.
		assertFalse(ValidatorUtil.isIdCard("1101054912310021"));
	}
}
