/*
 * A footer with a single button. The board sets its label through SingleButtonFooterData, and a
 * tap is forwarded to the board's SingleButtonFooterReaction. The lifecycle hooks are empty, so
 * the footer keeps whatever label it was last given.
 */
package com.caltetix.fragment.common;

import android.widget.Button;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.SingleButtonFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.SingleButtonFooterReaction;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_footer_single_button)
public class SingleButtonFooter extends Widget implements SingleButtonFooterData {

    private static final String TAG = SingleButtonFooter.class.getSimpleName();

    @ViewById
    Button footer_button;

    @Override
    @AfterViews
    public void onViewCreated() {
    }

    @Override
    public void tessellate() {

    }

    @Override
    public void Active() {
    }

    @Override
    public void DeActive() {

    }

    /**
     * Returns this so that calls on the footer data can be chained after setting the title.
     */
    @Override
    public SingleButtonFooterData setButtonTitle(String title) {
        // Needs the injected button, so it can be called only after the views are bound.
        footer_button.setText(title);
        return this;
    }

    @Click(R.id.footer_button)
    void onButtonClicked() {
        // The board must implement ChainReaction. Which handler is returned decides the button's
        // effect.
        SingleButtonFooterReaction sfr = ((ChainReaction)board).Reaction(SingleButtonFooterReaction.class);
        sfr.buttonClicked();
    }
}
