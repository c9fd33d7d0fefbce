/*
 * Receives InformPayeeDialog's choice, which is the index of the selected wheel row.
 */
package com.caltetix.listener;

/** isInformPayee is 1 to inform the payee, 0 not to. */
public interface InformPayeeConfirmListener {
	void onConfirm(int isInformPayee);
}
