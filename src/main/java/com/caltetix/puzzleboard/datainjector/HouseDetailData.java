/*
 * Extends house info injection with string setters for layout, cell address, cell name and
 * location.
 */
package com.caltetix.puzzleboard.datainjector;

public interface HouseDetailData extends DataInjector, HouseAndOrderInfoData {
    void setHouseLayOut(String houseLayOut);

    void setCellAddress(String cellAddress);

    void setCellName(String cellName);

    void setLocation(String location);
}
