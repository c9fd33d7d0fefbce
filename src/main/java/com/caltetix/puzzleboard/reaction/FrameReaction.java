/*
 * Reaction point for swapping header, sub-header and footer widgets by int model and reading back
 * the current widget or model.
 */
package com.caltetix.puzzleboard.reaction;

import com.caltetix.puzzleboard.Widget;

public interface FrameReaction extends ReactionPoint
{
    public Widget switchHeaderTo(int model);
    public Widget currentHeader();

    public Widget switchFooterTo(int model);
    public Widget currentFooter();

    public int currentModel();
    public Widget switchSubHeaderTo(int model);
    public Widget currentSubHeader();
}
