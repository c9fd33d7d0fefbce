/*
 * Injection setters for a confirm footer's brief text, brief title, button enabled state and
 * button title.
 */
package com.caltetix.puzzleboard.datainjector;

public interface ConfirmFooterData extends DataInjector {
    public void setBreif(String brief);

    public void setBreifTitle(String briefTitle);

    public void setButtonEnable(boolean enable);

    public void setButtonTitle(String buttonTitle);
}
