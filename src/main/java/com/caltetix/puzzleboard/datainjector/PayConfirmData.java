/*
 * Single injection setter carrying pay way, amount, prepaid flag, card number, payee bank name,
 * fee and total.
 */
package com.caltetix.puzzleboard.datainjector;

public interface PayConfirmData extends DataInjector {

    public void setPayConfirmData(String payWay, double payAmount,
                                  boolean isPrepaid, String cardNo, String payeeBankName, double fee, double total);
}
