/*
 * Adds a right-button click to the inherited back-button reaction.
 */
package com.caltetix.puzzleboard.reaction;

public abstract interface HeaderReaction extends  GoBackReaction{
    public abstract void headerRightButtonClick();

}
