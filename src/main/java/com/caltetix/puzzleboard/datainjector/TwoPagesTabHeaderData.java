/*
 * Injection setters for a two-tab header: left and right tab text, a hidden flag and the active
 * tab.
 */
package com.caltetix.puzzleboard.datainjector;

public interface TwoPagesTabHeaderData extends DataInjector {

    public void setLeftTabText(String text);

    public void setRightTabText(String text);

    public void setTabHidden(boolean hide);

    public void setTabActive(int tab);
}
