/*
 * Injection setter for a HomeListAdapter.DataItem, extended by the house detail, house brief and
 * landlord interfaces.
 */
package com.caltetix.puzzleboard.datainjector;

import com.caltetix.adapter.HomeListAdapter;

public interface HouseAndOrderInfoData extends DataInjector {
    public void setHouseInfo(HomeListAdapter.DataItem houseInfo);

}
