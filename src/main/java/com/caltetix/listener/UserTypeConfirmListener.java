/*
 * A one-method callback that reports a confirmed payee type choice.
 */
package com.caltetix.listener;

/** payeeType is a PayeeTypeEnum value. */
public interface UserTypeConfirmListener {
	void onConfirm(int payeeType);
}
