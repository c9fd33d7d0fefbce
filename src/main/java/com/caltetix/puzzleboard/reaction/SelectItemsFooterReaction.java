/*
 * Reaction point with a single no-argument SelectItems action.
 */
package com.caltetix.puzzleboard.reaction;

public interface SelectItemsFooterReaction extends ReactionPoint {
    public void SelectItems();
}
