/*
 * Static score-rules page: once laid out, it titles the board's shared header, shows its back
 * icon, hides its right button and hides the footer.
 */
package com.caltetix.fragment.account;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.activity_scorerule)
public class TabScoreRuleView extends TabAccountChild {
    @Override
    public void onError(int MessageId, Object extraInfo) {

    }

    @Override
    public void tessellate() {
        super.tessellate();
        SlidesBoard sboard = (SlidesBoard)board;
        // The header is only changed when the board has one; the footer is hidden either way.
        if (sboard.getCurrentHeader() != null) {
            HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle("积分规则");
            hd.setBackIconVisible(true);
            hd.setRightButtonVisible(false);
        }

        sboard.switchFooterTo(Peice.PEICE_NONE);

    }
}
