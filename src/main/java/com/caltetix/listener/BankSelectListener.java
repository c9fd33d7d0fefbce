/*
 * A callback that receives the position of the user's pick, not the bank itself.
 */
package com.caltetix.listener;

/** Told the list position of the bank the user picked in BankListView. */
public interface BankSelectListener {
	void onBankSelected(int index);
}
