/*
 * Injection setter taking a total and a current amount as doubles.
 */
package com.caltetix.puzzleboard.datainjector;

public interface PayAmountData extends DataInjector {

    public void setPayAmountData(double total, double current);
}
