/*
 * Receives PayDateDialog's choice: the months covered, the start month and the payModel given to
 * show, passed back unchanged.
 */
package com.caltetix.view;

import java.util.Calendar;

public interface PayDateConfirmListener {
	void onConfirm(int payMonths, Calendar payBegin, int payModel);
}
