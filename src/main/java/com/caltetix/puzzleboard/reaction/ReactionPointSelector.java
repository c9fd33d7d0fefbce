/*
 * ReactionForge calls selectPoint on each dispatch and uses its result in place of the selector.
 */
package com.caltetix.puzzleboard.reaction;

public interface ReactionPointSelector extends ReactionPoint{
    public ReactionPoint selectPoint();
}
