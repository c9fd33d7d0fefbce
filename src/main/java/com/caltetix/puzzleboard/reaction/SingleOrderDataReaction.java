/*
 * Reaction point whose fetchHouseAndOrderInfo returns a HomeListAdapter.DataItem.
 */
package com.caltetix.puzzleboard.reaction;

import com.caltetix.adapter.HomeListAdapter;

public interface SingleOrderDataReaction extends ReactionPoint {

    public  HomeListAdapter.DataItem fetchHouseAndOrderInfo();
}
