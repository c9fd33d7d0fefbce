/*
 * The callback OptionDialog and OptionMenuView call after the menu has been dismissed.
 */
package com.caltetix.listener;

/** The first and the second option of a two-option menu or tab pair. */
public interface OptionMenuOnClickListener {
	void onView1Click();

	void onView2Click();
}
