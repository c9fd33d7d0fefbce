/*
 * Shows the level description page on the board with a back icon, no right button, no footer and
 * the layout's own header hidden; going back returns to the level view.
 */
package com.caltetix.fragment.account;

import android.view.View;

import com.caltetix.activity.EntryActivity;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 等级说明
 * 
 */
@EFragment(R.layout.activity_level_desc)
public class TabLevelDescView extends TabAccountChild {
	
	/**
	 * The layout's own header, hidden in tessellate because the board header is used instead.
	 */
	@ViewById(R.id.common_header)
	 protected View deprecated_header;

	@Override
	@AfterViews
	public void onViewCreated() {
		super.onViewCreated();
	}
	
	@Override
	public void tessellate() {
		super.tessellate();
		
		SlidesBoard sboard = (SlidesBoard) board;
		
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		if(sboard.getCurrentHeader() != null){
			hd.setHeaderTitle("等级说明");
			hd.setBackIconVisible(true);
			hd.setRightButtonVisible(false);
		}
		
		sboard.switchFooterTo(Peice.PEICE_NONE);
		
		deprecated_header.setVisibility(View.GONE);
	}
	

	@Override
	public boolean goBackButtonClick() {
		SlidesBoard sboard = (SlidesBoard) board;
		sboard.switchBodyTo(EntryActivity.IDENTITY_MYLEVEL_VIEW);
		return false;
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {

	}
}
