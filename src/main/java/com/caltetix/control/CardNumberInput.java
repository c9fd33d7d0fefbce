/*
 * Declares CardNumberInput, a class with no fields or methods.
 */
package com.caltetix.control;

public class CardNumberInput {
}
