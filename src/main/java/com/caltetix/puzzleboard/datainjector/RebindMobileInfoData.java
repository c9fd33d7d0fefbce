/*
 * Injection setter taking a new phone number together with its sign data string.
 */
package com.caltetix.puzzleboard.datainjector;

public interface RebindMobileInfoData extends DataInjector{

    public void setMobileAndSignData(String new_phone, String main_id_sign_data);
}
