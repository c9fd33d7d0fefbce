/*
 * A callback a house-home list uses to report a single row tap.
 */
package com.caltetix.listener;

/** Told the row index and order id of a tapped house-home row. */
public interface HouseHomeListViewClickListener {
	void onClick(int index, long orderId);
}
