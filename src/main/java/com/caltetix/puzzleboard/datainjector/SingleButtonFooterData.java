/*
 * Button-title setter that returns the interface; through LazyDataInjector, a deferred call
 * returns null instead.
 */
package com.caltetix.puzzleboard.datainjector;

public interface SingleButtonFooterData extends DataInjector {
    public SingleButtonFooterData setButtonTitle(String buttonTitle);
}
