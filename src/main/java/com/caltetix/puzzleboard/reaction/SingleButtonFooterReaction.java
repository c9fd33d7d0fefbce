/*
 * Reaction point with a single no-argument buttonClicked action.
 */
package com.caltetix.puzzleboard.reaction;

public interface SingleButtonFooterReaction extends ReactionPoint {
    public void buttonClicked();
}
