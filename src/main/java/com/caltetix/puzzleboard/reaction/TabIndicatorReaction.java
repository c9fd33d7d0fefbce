/*
 * Reaction point that takes an int index through setFocusIndicator.
 */
package com.caltetix.puzzleboard.reaction;

public interface TabIndicatorReaction extends ReactionPoint{

    public void setFocusIndicator(int index);
}
