/*
 * The board's shared header widget, with a back button, a title and a right button that shows
 * either text or an image. Pages set it through HeaderData, and the two button taps are forwarded
 * to the board's HeaderReaction. tessellate hides the right button; it reappears only when
 * setRightTitle or setRightImg is called, so each page must set it up again.
 */
package com.caltetix.fragment.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.core.util.StringUtil;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_header)
public class Header extends Widget implements HeaderData {

    @ViewById
    public RelativeLayout HeaderBtnGoBack;


    @ViewById
    public TextView textHeaderTitle;

    @ViewById
    public ImageView imageViewGoBack;

    @ViewById
    public RelativeLayout HeaderBtnRight;

    @ViewById
    public TextView txtRight;

    @ViewById
    public ImageView imgViewRight;

    public static final int ACTION_GO_BACK = 1;
    public static final int ACTION_BTN_RIGHT = 2;


    @Click(R.id.HeaderBtnGoBack)
    protected void BtnGoBack(){
        HeaderReaction headeraction =
                ((ChainReaction)board).Reaction(HeaderReaction.class);
        headeraction.goBackButtonClick();
    }

    @Click(R.id.HeaderBtnRight)
    protected void BtnRight(){
        HeaderReaction headeraction =
                ((ChainReaction)board).Reaction(HeaderReaction.class);
        headeraction.headerRightButtonClick();
    }

    @Override
    public void setHeaderTitle(String title) {
        // A null or blank title is ignored, so the previous page's title stays on screen.
        if(!StringUtil.isNullOrWhiteSpace(title))
            textHeaderTitle.setText(title);
    }

    @Override
    public void setBackIconVisible(boolean isVisible) {
        // The back icon is hidden with GONE and frees its space, unlike the right button, which
        // keeps its space.
        if(isVisible)
            imageViewGoBack.setVisibility(View.VISIBLE);
        else
            imageViewGoBack.setVisibility(View.GONE);
    }

    @Override
    @AfterViews
    public void onViewCreated() {

    }

    @Override
    public void tessellate() {
        setRightButtonVisible(false);
    }

    @Override
    public void Active() {

    }

    @Override
    public void DeActive() {

    }

    @Override
    public void setRightTitle(String title) {
        // A null or blank title changes nothing, not even visibility. Otherwise text replaces any
        // image and the button is shown.
        if(!StringUtil.isNullOrWhiteSpace(title))
        {
            txtRight.setText(title);
            txtRight.setVisibility(View.VISIBLE);
            imgViewRight.setVisibility(View.GONE);
            setRightButtonVisible(true);
        }
    }

    @Override
    public void setRightImg(int resourceId) {
        // Always shows the image in place of any text and makes the button visible.
        txtRight.setVisibility(View.GONE);
        imgViewRight.setVisibility(View.VISIBLE);
        imgViewRight.setImageResource(resourceId);
        setRightButtonVisible(true);
    }

    @Override
    public void setRightButtonVisible(boolean isVisible) {
        // Hidden with INVISIBLE, so the button keeps its space and the title layout does not
        // shift.
        if(isVisible)
            HeaderBtnRight.setVisibility(View.VISIBLE);
        else
            HeaderBtnRight.setVisibility(View.INVISIBLE);
    }

}
