/*
 * Shows the logged-in user's level, pass rate, growth score and soon-expiring points, all read
 * from the local database each time the view becomes active. tessellate sets up the board's header
 * with a back icon and a right-hand button that opens the level description view. Active then
 * reloads the user and fills the text views.
 */
package com.caltetix.fragment.account;

import android.view.View;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.user.User;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.activity_mylevel)
public class TabMyLevelView extends TabAccountChild
{
	private static final String TAG="AccountMyLevelActivity";

	@ViewById
	TextView text_view_pass_rate;
	@ViewById
	TextView text_view_level;
	
	@ViewById
	TextView text_view_dev_grade;
	@ViewById
	TextView textViewDesc;
	//设置标题栏
	@ViewById(R.id.common_header) protected View deprecated_header;
	@StringRes(R.string.my_level) public String myLevel;
	@StringRes(R.string.level_description) String levelDescription;
	/**
	 * Loaded in Active and stays null when no user matches the stored id; updateUI then leaves
	 * every view untouched.
	 */
	private User user;
	
	@Override
	@AfterViews
	public void onViewCreated()
	{
		super.onViewCreated();
	}

	@Override
	public void tessellate()
	{
		super.tessellate();

		SlidesBoard sboard = (SlidesBoard) board;
		// The header bar is switched before the current header is read below, so the title and
		// buttons go to the entry header bar.
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		if(sboard.getCurrentHeader() != null)
		{
			hd.setHeaderTitle(myLevel);
			hd.setBackIconVisible(true);
			hd.setRightTitle("等级说明");
			hd.setRightButtonVisible(true);
		}
		sboard.switchFooterTo(Peice.PEICE_NONE);
		// The layout's own header is hidden so only the board's header shows.
		deprecated_header.setVisibility(View.GONE);
	}
	
	@Override
	public void headerRightButtonClick() {
		
		((SlidesBoard)board).switchBodyTo(EntryActivity.IDENTITY_LEVELDESC_VIEW);
	}
	
	@Override
	public void Active()
	{
		super.Active();
		
		long loggedUserId = PreferencesProvider.getCurrentUserId();
		user = UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), loggedUserId);		
		updateUI();
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo)
	{

	}
	
	private void updateUI(){
		if (user != null) {
			text_view_pass_rate.setText(String.valueOf(user.getOrderPassRate()));
			text_view_level.setText(user.getUserLevelName());
			text_view_dev_grade.setText(String.valueOf(user.getGrowupScore()));
			// Builds a sentence saying how many points lapse on the convert date. For example, an
			// expired score of 30 gives 其中30分将于…到期, with the date formatted as yyyy-MM-dd.
			textViewDesc.setText("其中" 
					+ String.valueOf(user.getExpiredScore()) 
					+ "分将于" 
					+ DateUtil.formatDate(user.getScoreConvertDate(), "yyyy-MM-dd")
					+ "到期");
		}
	}
	
}
