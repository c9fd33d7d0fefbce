/*
 * Receives the room count (1 to 9) and the hall count (0 to 9) that HouseTypeDialog confirms.
 */
package com.caltetix.listener;

public interface HouseTypeConfirmListener {
	void onConfirm(int roomCount, int hallCount);
}
