/*
 * Injection setters for a header: title, back icon visibility, right title, right image resource
 * and right button visibility.
 */
package com.caltetix.puzzleboard.datainjector;

public interface HeaderData extends DataInjector {
    public void setHeaderTitle(String headerTitle);

    public void setBackIconVisible(boolean isVisible);

    public void setRightTitle(String rightTitle);

    public void setRightImg(int rightRes);

    public void setRightButtonVisible(boolean isVisible);
}
