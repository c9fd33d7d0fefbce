/*
 * A one-method callback that reports a chosen order type as an int.
 */
package com.caltetix.listener;

public interface OrderTypeSelectListener {
	void onOrderTypeSelected(int orderType);
}
