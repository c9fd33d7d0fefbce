/*
 * A footer fragment whose three tappable areas switch the SlidesBoard body to the home, account or
 * score mall view. As a TabIndicatorReaction it also highlights one tab icon when
 * setFocusIndicator is called. onViewCreated fills two parallel lists, one of icon views and one
 * of "on" drawables, and setFocus uses them. Because setFocus reads those lists by index, it works
 * only after the views have been injected.
 */
package com.caltetix.fragment.home;

import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltetix.activity.EntryActivity;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment(R.layout.frag_footer_home)
public class HomeFooter extends Widget implements TabIndicatorReaction{

	/**
	 * This is derived from the Class object's hashCode, so it is not a compile-time constant.
	 */
	public static final int MSG_ID_SET_FOCUS = HomeFooter.class.hashCode() + 1; // message to set focus
	public static final String MSG_ID_PARAM_BUTTON_ID = "button_id";

	private static final String TAG = "HomeFooter";
	
	
	@ViewById
	ImageView imageViewHome;
	@ViewById
	ImageView imageViewScoreMall;
	@ViewById
	ImageView imageViewMyAccount;

	@ViewById
	LinearLayout linearLayoutHome;
	@ViewById
	LinearLayout linearLayoutOrder;
	@ViewById
	LinearLayout linearLayoutAccount;
	@ViewById
	LinearLayout linearLayoutScoreMall;

	/**
	 * Index 0 is home, 1 is score mall and 2 is my account; this order differs from the field
	 * order above.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>(); // footer buttons

	/**
	 * Holds the highlighted drawable for each index of imageViews, so both lists must stay the
	 * same length and in the same order.
	 */
	private List<Integer> activeImages = new ArrayList<Integer>();

	@ColorRes(R.color.font_gray)
	int colorGray;

	@ColorRes(R.color.yellow)
	int colorYellow;
	
	@Trace
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
	}

	@Override
	public void DeActive() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
		// Pausing treats the footer as deactivated, though DeActive does nothing here.
		this.DeActive();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			Log.e(TAG, "hide");
		} else { 
			Log.e(TAG, "show");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
	}
	
	@Click(R.id.linearLayoutHome)
	protected void showHomeView() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_HOME_VIEW);
	}

	@Click(R.id.linearLayoutAccount)
	protected void showMyAccountView() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
	}
	
	@Click(R.id.linearLayoutScoreMall)
	protected void showScoreMallView() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_SCOREMALL_VIEW);
	}
	
	/**
	 * Ids outside 0 to 2 are ignored. For id 1, all icons are reset and then the score mall icon
	 * gets icon_score_checked. Calling this before onViewCreated has filled the lists would throw
	 * an IndexOutOfBoundsException.
	 */
	public void setFocus(int id) {
		if (id == 2 || id == 0 || id == 1) {
			resetTabBtn();
			imageViews.get(id).setImageResource(activeImages.get(id));
		}
	}

	@Override
	public void tessellate() {
		
	}

	/**
	 * Restores all three default icons, so at most one tab is shown as active after setFocus.
	 */
	protected void resetTabBtn() {
		imageViewHome.setImageResource(R.drawable.icon_home);
		imageViewMyAccount.setImageResource(R.drawable.icon_myaccount);
		imageViewScoreMall.setImageResource(R.drawable.icon_score_default);
	}
	
	@Override
	@AfterViews
	public void onViewCreated() {
		
		Log.e(TAG, "ViewCreated");
		
		// Runs on every view injection; both lists are filled anew, so they hold the views of
		// the current view and three entries each.
		imageViews.clear();
		activeImages.clear();
		imageViews.add(imageViewHome);
		imageViews.add(imageViewScoreMall);
		imageViews.add(imageViewMyAccount);

		activeImages.add(R.drawable.icon_home_on);
		activeImages.add(R.drawable.icon_score_checked);
		activeImages.add(R.drawable.icon_myaccount_on);

	}

	public void init() {
		
	}

	@Override
	public void setFocusIndicator(int indicatorId) {
		// The board's tab indicator id is used directly as the list index.
		setFocus(indicatorId);
	}
}
