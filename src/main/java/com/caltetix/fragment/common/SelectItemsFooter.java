/*
 * A footer with one select button whose label the board sets through SelectItemsFooterData; a tap
 * is forwarded to the board's SelectItemsFooterReaction.
 */
package com.caltetix.fragment.common;

import android.widget.Button;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.SelectItemsFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.SelectItemsFooterReaction;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_footer_select_items)
public class SelectItemsFooter extends Widget implements SelectItemsFooterData {
    @ViewById
    public Button btn_select;

    @Override
    public void setSelectButtonTitle(String title) {
        btn_select.setText(title);
    }

    @Click(R.id.btn_select)
    public void SelectItmes(){
        // The board must implement ChainReaction for this cast to succeed.
        SelectItemsFooterReaction sir = ((ChainReaction)board).Reaction(SelectItemsFooterReaction.class);
        sir.SelectItems();
    }
}
