/*
 * Injection setter pairing an amount, a fee and a total with a CreditCard.
 */
package com.caltetix.puzzleboard.datainjector;

import com.caltetix.dbmodels.CreditCard;

/**
 * <br>
 * 用户在确认支付后，设置应该返回的支付所需的信息
 */
public interface PayDataWithCard extends DataInjector {
    public void setPayDataWithCard(double amount, CreditCard card, double fee, double total);
}
