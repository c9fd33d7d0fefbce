/*
 * Declares a lookup that returns a reaction of the requested ReactionPoint type.
 */
package com.caltetix.puzzleboard.reaction;

public interface ChainReaction {
    public <R extends ReactionPoint> R Reaction(Class<? extends R> clazz);
}
