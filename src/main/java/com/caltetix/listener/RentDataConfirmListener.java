/*
 * Receives a confirmed lease length in months and the Calendar the lease begins on.
 */
package com.caltetix.listener;

import java.util.Calendar;

public interface RentDataConfirmListener {
	void onConfirm(int rentMonths, Calendar rentBegin);
}
