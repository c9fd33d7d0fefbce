/*
 * Reaction point notified with an int index through OnTabHeaderActive.
 */
package com.caltetix.puzzleboard.reaction;

/**
 * 点击TabHeaderIndexIndex
 */
public interface TwoTabPagesHeaderReaction extends ReactionPoint {

    public void OnTabHeaderActive(int index);
}
