/*
 * Marker type for whatever receives a request's result; it declares no methods.
 */
package com.caltetix.http;

public interface Callback {
}
