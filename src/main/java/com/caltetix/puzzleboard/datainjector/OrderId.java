/*
 * Injection setter for an order id as a long.
 */
package com.caltetix.puzzleboard.datainjector;

public interface OrderId extends DataInjector {
    public void setOrderId(long orderId);
}
