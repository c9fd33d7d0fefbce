/*
 * Extends house info injection with string setters for next pay or rent time, remaining days,
 * their description and monthly rent.
 */
package com.caltetix.puzzleboard.datainjector;

public interface FragHouseBriefData extends DataInjector,HouseAndOrderInfoData {

    public void setNextTimePayOrRent(String nextTimePayOrRent);

    public void setRemainingDays(String remainingDays);

    public void setRemainingDaysDesc(String remainingDaysDesc);

    public void setRentMoneyPerMonth(String rentMoneyPerMonth);
}
