/*
 * A two-tab header: the left and right tabs each have a text label and an indicator bar, coloured
 * with an active or an inactive colour. A tab tap only reports the tab id to the board's
 * TwoTabPagesHeaderReaction and does not recolour anything itself; the highlight changes only
 * through setTabActive or setFocusIndicator. setTabHidden shows or removes the whole tab strip.
 */
package com.caltetix.fragment.common;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.TwoPagesTabHeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;
import com.caltetix.puzzleboard.reaction.TwoTabPagesHeaderReaction;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_sub_header_contract)
public class TwoPagesTabHeader extends Widget implements TabIndicatorReaction, TwoPagesTabHeaderData {

    @ViewById
    LinearLayout linearLayout;

    @Override
    public void setLeftTabText(String txt) {
        txtViewTab1.setText(txt);
    }

    @Override
    public void setRightTabText(String txt) {
        txtViewTab2.setText(txt);
    }

    @ViewById
    public TextView txtViewTab1,txtViewTab2;
    @ViewById
    public LinearLayout indicatorTab1,indicatorTab2;
    /**
     * Tab ids passed to the reaction and accepted by setTabActive.
     */
    public static final int ID_TAB_LEFT = 0;
    public static final int ID_TAB_RIGHT = 1;

    private int activeColor= Color.parseColor("#ea532e");
    private int deactiveColor=Color.parseColor("#c7c8cc");

    @Override
    public void setTabActive(int id) {
        // Both tabs are reset to the inactive colour first, so exactly one is highlighted
        // afterwards. An id other than 0 or 1 leaves both inactive.
        resetButton();
        if(id==ID_TAB_LEFT)
        {
            txtViewTab1.setTextColor(activeColor);
            indicatorTab1.setBackgroundColor(activeColor);
        }else if(id==ID_TAB_RIGHT)
        {
            indicatorTab2.setBackgroundColor(activeColor);
            txtViewTab2.setTextColor(activeColor);
        }
    }

    private void resetButton()
    {
        txtViewTab1.setTextColor(deactiveColor);
        indicatorTab1.setBackgroundColor(deactiveColor);
        indicatorTab2.setBackgroundColor(deactiveColor);
        txtViewTab2.setTextColor(deactiveColor);
    }

    @Override
    public void setFocusIndicator(int indicatorId) {
        // Indicator ids are the same as tab ids, so this is the same as setTabActive.
        setTabActive(indicatorId);
    }

    @Click(R.id.linearFragmentContractDepositOnGoing)
    public void SelectLeftTab(){
        ChainReaction cr = (ChainReaction)board;
        cr.Reaction(TwoTabPagesHeaderReaction.class)
                .OnTabHeaderActive(ID_TAB_LEFT);
    }

    @Click(R.id.linearFragmentContractDepositHistory)
    public void SelectRightTab(){
        ChainReaction cr = (ChainReaction)board;
        cr.Reaction(TwoTabPagesHeaderReaction.class).OnTabHeaderActive(ID_TAB_RIGHT);
    }


    @Override
    public void setTabHidden(boolean shouldHide) {
        // GONE removes the strip's space from the layout instead of leaving a blank band.
        if(shouldHide){
            linearLayout.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
        }
    }
}
