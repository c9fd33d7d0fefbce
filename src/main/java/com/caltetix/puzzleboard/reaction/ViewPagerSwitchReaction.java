/*
 * Reaction point for paging: switch to a page by index, getting back its TabPageWidget, and get or
 * set each index's map of initial parameters.
 */
package com.caltetix.puzzleboard.reaction;

import com.caltetix.puzzleboard.TabPageWidget;

import java.util.HashMap;

/**
 * <br>
 * 切换页及参数传递板规格
 */
public interface ViewPagerSwitchReaction extends ReactionPoint {

    final public static String PARAM_MODEL = "MODEL";
    final public static String PARAM_BACK_POS = "BACK_POS";

    public TabPageWidget switchToPage(int index);

    public HashMap<String, Object> getPageInitialParams(int index);

    public void setPageInitialParams(int index, HashMap<String, Object> params);
}
