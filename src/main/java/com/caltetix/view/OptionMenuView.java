/*
 * An OptionDialog placed at the top-right corner instead of the bottom; row wiring and dismissing
 * are inherited unchanged.
 */
package com.caltetix.view;

import android.content.Context;
import android.view.Gravity;

import com.caltetix.listener.OptionMenuOnClickListener;

/** The two-option menu dropped down from the header's right button. */
public class OptionMenuView extends OptionDialog {

	public OptionMenuView(Context context, String text1, String text2, OptionMenuOnClickListener listener) {
		super(context, text1, text2, listener, Gravity.TOP | Gravity.RIGHT);
	}
}
