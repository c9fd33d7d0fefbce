/*
 * A confirm footer widget: the board fills in its brief title, brief text and button label and
 * state through the ConfirmFooterData setters, and a button tap is forwarded to the board's
 * ConfirmFooterReaction. The setters write straight to injected views, so they can be used only
 * after the views are bound.
 */
package com.caltetix.fragment.common;

import android.widget.Button;
import android.widget.TextView;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.ConfirmFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.ConfirmFooterReaction;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_footer_confirm)
public class ConfirmFooter extends Widget implements ConfirmFooterData{

    @ViewById
    public TextView txtConfirmBreifTitle;
    @ViewById
    public TextView txtConfirmBreif;
    @ViewById
    public Button buttonConfirm;

    @Override
    public void setBreifTitle(String txt) {
        txtConfirmBreifTitle.setText(txt);
    }

    @Override
    public void setBreif(String txt) {
        txtConfirmBreif.setText(txt);
    }

    @Override
    public void setButtonTitle(String txt) {
        buttonConfirm.setText(txt);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        // A disabled button receives no clicks, so confirm is not reached while it is off.
        buttonConfirm.setEnabled(enable);
    }

    @Click(R.id.button_confirm)
    public void confirm(){
        // The board must implement ChainReaction; the cast fails otherwise. Reaction then supplies
        // the handler that receives the confirm.
        ConfirmFooterReaction reaction =
                ((ChainReaction)board).Reaction(ConfirmFooterReaction.class);
        reaction.Confirm();
    }
}
