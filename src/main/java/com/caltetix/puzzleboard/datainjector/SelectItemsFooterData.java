/*
 * Injection setter for the select-items footer's button title.
 */
package com.caltetix.puzzleboard.datainjector;

public interface SelectItemsFooterData extends DataInjector {
    public void setSelectButtonTitle(String buttonTitle);
}
