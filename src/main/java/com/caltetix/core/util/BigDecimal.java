/*
 * Wraps java.math.BigDecimal in a mutable, chainable number. Every input, whatever its boxed type,
 * is widened to Double and converted through its string form, so 0.1 becomes exactly 0.1 rather
 * than the nearest binary fraction. Each arithmetic call replaces the wrapped value and returns
 * the same object, so a chain mutates one instance that every holder of it sees. Static helpers
 * sum and format plain doubles and longs.
 */
package com.caltetix.core.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BigDecimal
{
	/* #region variables */
	
	private java.math.BigDecimal _decimal;
	
	/* #endregion */
	
	/* #region constructor */
	
	public BigDecimal() {
		this(0.0d);
	}
	
	public BigDecimal(Integer val) {
		// Integer and Long go through double, so a Long beyond 2^53 loses low digits; an Integer 5
		// becomes "5.0" and keeps scale 1.
		this(val.doubleValue());
	}
	
	public BigDecimal(Long val) {
		this(val.doubleValue());
	}
	
	public BigDecimal(Float val) {
		this(val.doubleValue());
	}
	
	public BigDecimal(Double val) {
		// A null Double throws NullPointerException; NaN or infinity make the BigDecimal
		// constructor throw NumberFormatException.
		this._decimal = new java.math.BigDecimal(val.toString());
	}
	
	/* #endregion */
	
	/* #region public function - add */
	
	public BigDecimal add(BigDecimal val) {
		// The other wrapper is read as a double, so any digits it holds beyond double precision
		// are lost before adding.
		return this.add(val.doubleValue());
	}
	
	public BigDecimal add(Integer val) {
		return this.add(val.doubleValue());
	}
	
	public BigDecimal add(Long val) {
		return this.add(val.doubleValue());
	}
	
	public BigDecimal add(Float val) {
		return this.add(val.doubleValue());
	}
	
	public BigDecimal add(Double val) {
		// Example: starting at 0.1, add(0.2) yields exactly 0.3, where plain doubles give
		// 0.30000000000000004.
		this._decimal = this._decimal.add(new java.math.BigDecimal(val.toString()));
		
		return this;
	}
	
	/* #endregion */
	
	/* #region public function - subtract */
	
	public BigDecimal subtract(BigDecimal val) {
		return this.subtract(val.doubleValue());
	}
	
	public BigDecimal subtract(Integer val) {
		return this.subtract(val.doubleValue());
	}
	
	public BigDecimal subtract(Long val) {
		return this.subtract(val.doubleValue());
	}
	
	public BigDecimal subtract(Float val) {
		return this.subtract(val.doubleValue());
	}
	
	public BigDecimal subtract(Double val) {
		this._decimal = this._decimal.subtract(new java.math.BigDecimal(val.toString()));
		
		return this;
	}
	
	/* #endregion */
	
	/* #region public function - multiply */
	
	public BigDecimal multiply(BigDecimal val) {
		return this.multiply(val.doubleValue());
	}
	
	public BigDecimal multiply(Integer val) {
		return this.multiply(val.doubleValue());
	}
	
	public BigDecimal multiply(Long val) {
		return this.multiply(val.doubleValue());
	}
	
	public BigDecimal multiply(Float val) {
		return this.multiply(val.doubleValue());
	}
	
	public BigDecimal multiply(Double val) {
		this._decimal = this._decimal.multiply(new java.math.BigDecimal(val.toString()));
		
		return this;
	}
	
	/* #endregion */
	
	/* #region public function - divide */
	
	public BigDecimal divide(BigDecimal val) {
		return this.divide(val.doubleValue());
	}
	
	public BigDecimal divide(Integer val) {
		return this.divide(val.doubleValue());
	}
	
	public BigDecimal divide(Long val) {
		return this.divide(val.doubleValue());
	}
	
	public BigDecimal divide(Float val) {
		return this.divide(val.doubleValue());
	}
	
	public BigDecimal divide(Double val) {
		// The quotient is rounded half-up to six decimal places, e.g. 1 divided by 3 gives
		// 0.333333 and 2 divided by 3 gives 0.666667; a zero divisor throws ArithmeticException.
		this._decimal = this._decimal.divide(new java.math.BigDecimal(val.toString()), 6, RoundingMode.HALF_UP);
		
		return this;
	}
	
	/* #endregion */
	
	/* #region public function - toFixed */
	
	public BigDecimal toFixed(int fixedDigits) {
		// Rounds half-up to the given number of decimals, e.g. 2.345 with 2 gives 2.35 and -2.345
		// gives -2.35, since half-up rounds ties away from zero.
		this._decimal = this._decimal.setScale(fixedDigits, java.math.BigDecimal.ROUND_HALF_UP);
		
		return this;
	}
	
	/* #endregion */
	
	/* #region public function - others */
	
	public Integer intValue() {
		// Any fractional part is discarded, so 2.99 gives 2.
		return this._decimal.intValue();
	}
	
	public Long longValue() {
		return this._decimal.longValue();
	}
	
	public Float floatValue() {
		return this._decimal.floatValue();
	}
	
	public Double doubleValue() {
		return this._decimal.doubleValue();
	}
	
	public String format() {
		return this.format(null);
	}
	
	/**
	 * A null or empty pattern falls back to DecimalFormat's default pattern for the default
	 * locale; the value is formatted as a double.
	 */
	public String format(String formatPattern) {
		DecimalFormat decFormat;
		
		if (StringUtil.isNullOrEmpty(formatPattern)) {
			decFormat = new DecimalFormat();
		} else {
			decFormat = new DecimalFormat(formatPattern);
		}
		
		return decFormat.format(this.doubleValue());
	}
	
	/* #endregion */
	
	/* #region override function */
	
	@Override
	public String toString() {
		// Keeps the current scale, so a value built from Integer 5 prints "5.0" and the same value
		// after toFixed(2) prints "5.00".
		return this._decimal.toString();
	}
	
	/* #endregion */
	
	/* #region others */
	
	public static BigDecimal getInstance() {
		return new BigDecimal();
	}
	
	public static BigDecimal getInstance(Double val) {
		return new BigDecimal(val);
	}
	
	/**
	 * Each double is boxed into the add(Double) overload; with no arguments the result is 0.0, and
	 * add(0.1, 0.2) returns 0.3.
	 */
	public static Double add(double... values) {
		BigDecimal bigDecimal = BigDecimal.getInstance();
		
		for (double dec : values) {
			bigDecimal = bigDecimal.add(dec);
		}
		
		return bigDecimal.doubleValue();
	}
	
	public static String format(double dec) {
		return BigDecimal.format(dec, null);
	}
	
	/**
	 * Same null-or-empty fallback as the instance format(String).
	 */
	public static String format(double dec, String formatPattern) {
		DecimalFormat decFormat;
		
		if (StringUtil.isNullOrEmpty(formatPattern)) {
			decFormat = new DecimalFormat();
		} else {
			decFormat = new DecimalFormat(formatPattern);
		}
		
		return decFormat.format(dec);
	}
	
	public static String format(long dec) {
		return BigDecimal.format(dec, null);
	}
	
	public static String format(long dec, String formatPattern) {
		DecimalFormat decFormat;
		
		if (StringUtil.isNullOrEmpty(formatPattern)) {
			decFormat = new DecimalFormat();
		} else {
			decFormat = new DecimalFormat(formatPattern);
		}
		
		return decFormat.format(dec);
	}
	
	/* #endregion */
};
