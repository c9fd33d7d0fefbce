/*
 * Reaction point with a single no-argument Confirm action for a confirm footer.
 */
package com.caltetix.puzzleboard.reaction;

public interface ConfirmFooterReaction extends ReactionPoint{
    public void Confirm();
}
