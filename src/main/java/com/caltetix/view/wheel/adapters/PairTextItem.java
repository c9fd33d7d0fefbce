/*
 * Immutable row data; its package-private fields are read by PairTextWheelAdapter in this package.
 */
package com.caltetix.view.wheel.adapters;

/** One wheel row: a main text, a smaller text to its right, and the value the row stands for. */
public class PairTextItem {
	final String leftText;
	final String rightText;
	final int value;

	public PairTextItem(String leftText, String rightText, int value) {
		this.leftText = leftText;
		this.rightText = rightText;
		this.value = value;
	}
}
