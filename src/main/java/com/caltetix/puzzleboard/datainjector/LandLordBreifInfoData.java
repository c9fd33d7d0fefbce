/*
 * Extends house info injection with string setters for the payee's phone, card number and name.
 */
package com.caltetix.puzzleboard.datainjector;

public interface LandLordBreifInfoData extends DataInjector,HouseAndOrderInfoData {

    public void setCellPayeePhone(String payee_phone);

    public void setPayeeCardNo(String payee_card_no);

    public void setPayeeName(String payee_name);
}
