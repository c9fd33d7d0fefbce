/*
 * Injection setter for a payee account id as a long.
 */
package com.caltetix.puzzleboard.datainjector;

public interface PayeeAccountId extends DataInjector {
    public void setPayeeAccountId(long payeeAccountId);
}
