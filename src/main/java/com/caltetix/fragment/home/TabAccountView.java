/*
 * An account tab page that shows either a login prompt or the logged-in user's details with
 * badges. tessellate sets up the shared header and footer on the SlidesBoard, and Active refreshes
 * the content through initAccountView on each activation. That refresh reads login state and
 * counts from preferences and the user and to-do data from the database. Click handlers switch the
 * board body to other pages, the header's right button opens settings, and the back key exits only
 * on a second press.
 */
package com.caltetix.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.RentService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.ShowImageActivity_;
import com.caltetix.activity.setting.SettingActivity_;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.user.User;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.ImageCacheService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_tab_account_view)
public class TabAccountView extends TabPageWidget implements HeaderReaction {

	private static final String TAG = "TabAccountView";
	public static final String KEY_COUPON = "coupon";
	
	@ViewById
	Button buttonLogin;
	@ViewById
	RelativeLayout userInfoLogin, userInfoNoLogin, accountSafetyVoal, todoVoal, couponVoal;
	@ViewById
	TextView textViewTodoCount, txtViewDisplayName, txtViewLoginCode;
	@ViewById
	ImageView imageUserPhoto;
	
	private int back_position;
	private long mExitTime;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	@AfterViews
	public void onViewCreated() {
		Log.e(TAG, "ViewCreated");
	}

	@Override
	public void tessellate() {
		
		SlidesBoard sboard = (SlidesBoard) board;
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);

		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		if (sboard.getCurrentHeader() != null){
			// The header gets a title, loses its back icon, and shows the settings icon that
			// headerRightButtonClick responds to.
			hd.setHeaderTitle("我的账户");
			hd.setBackIconVisible(false);
			hd.setRightImg(R.drawable.icon_setting);
		}

		// The footer is switched after the header so that both bars match this page.
		sboard.switchFooterTo(EntryActivity.ENTRY_FOOTER_BAR);
	}
	

	
	@Override
	public void Active() {
		super.Active();
		// The view is rebuilt on every activation, so a login or logout that happened elsewhere
		// shows up when the tab is revisited.
		initAccountView();
	}

	@Override
	public void DeActive() {
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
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
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
	}

	@Click(R.id.buttonLogin)
	protected void goLoginView() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
	}

	@Override
	public int tryRedirect() {
		// This page never redirects, so it opens whether or not the user is logged in.
		return IDENTITY_NO_REDIRECT;
	}
	
	@Click(R.id.txtViewMyScore)
	protected void goMyScoreActivity() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_MYSCORE_VIEW);
	}
	
	@Click(R.id.txtViewMyLevel)
	protected void goMyLevelTab() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_MYLEVEL_VIEW);
	}
	
	@Click(R.id.txtViewMyCoupon)
	protected void goMyCouponTab(){
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_MYCOUPONT_VIEW);
	}
	
	@Click(R.id.linearLayoutAccountSafety)
	protected void goAccountSafetyTab(){
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
	}
	
	@Click(R.id.textViewVersion)
	protected void goUserInfoTab(){
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_USERINFO_VIEW);
	}
	
	@Click(R.id.txtViewChargeAccount)
	protected void goChargeAccountTab(){
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_MYCHARGEACCOUNT_VIEW);
	}
	
	@Click(R.id.txtViewToDoList)
	protected void goToDoListView(){
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_TODOLIST_VIEW);
	}
	
	@Override
	public void pushFragmentStatck(int back_pos) {
		back_position = back_pos;
	}
	
	@UiThread
	void initAccountView() {
		// When the user is not logged in, only the login button and the no-login block are shown,
		// and no badges are updated.
		if(!PreferencesProvider.hasLogged()){
			this.buttonLogin.setVisibility(View.VISIBLE);
			this.userInfoNoLogin.setVisibility(View.VISIBLE);
			this.userInfoLogin.setVisibility(View.GONE);
		}
		else{
			this.userInfoNoLogin.setVisibility(View.GONE);
			this.userInfoLogin.setVisibility(View.VISIBLE);
			long userId = PreferencesProvider.getCurrentUserId();
			// If no user row is found, the name, photo and safety badge keep their previous state,
			// but the to-do and coupon badges are still refreshed.
			User user = UserService.getUserFromDbByUserId(DataProvider.getDBProvider(),userId);
			if(user != null){
				txtViewDisplayName.setText(user.getDisplayName());
				txtViewLoginCode.setText(user.getLoginCode());

				// The safety badge shows if any one check fails. For example, a real-name state of
				// Pass with an account state that is neither Nothing nor NoPass and isRealMobile 1
				// hides it, while the same with isRealMobile 0 shows it.
				if(user.getRealNameState() != RealNameStateEnum.Pass.getValue() || user.getAccountState() == RealNameStateEnum.Nothing.getValue() ||user.getAccountState() == RealNameStateEnum.NoPass.getValue() || user.isRealMobile() == 0)
				{
					accountSafetyVoal.setVisibility(View.VISIBLE);
				}
				else {
					accountSafetyVoal.setVisibility(View.GONE);
				}
				
				// The photo is loaded and made tappable only when its path is not blank.
				if(!StringUtil.isNullOrWhiteSpace(user.getPhoto())){
					ImageCacheService.getInstance().get(user.getPhoto(), imageUserPhoto);
					imageUserPhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ShowImageActivity_.class);
							// ShowImageActivity_ receives the photo path under the extra key
							// "url".
							intent.putExtra("url", user.getPhoto());
							startActivity(intent);
						}
					});
				}	
			}
			
			// The to-do badge and its number appear only for a positive unread count, so zero
			// hides the badge.
			int todoCount = RentService.getUnreadToDoCountByUserId(DataProvider.getDBProvider(), userId);
			if(todoCount > 0){
				todoVoal.setVisibility(View.VISIBLE);
				textViewTodoCount.setText(todoCount+"");
			}
			else{
				todoVoal.setVisibility(View.GONE);
			}

			// The coupon count is read from the "login_wap" preferences under KEY_COUPON, and the
			// badge shows only when it is above zero.
			int couponCount = PreferencesProvider.getIntDataFromSharePreferences("login_wap", KEY_COUPON);
			couponVoal.setVisibility(couponCount > 0 ? View.VISIBLE : View.GONE);
		}
		
	}

	@Override
	public boolean goBackButtonClick() {
		return true;
	}

	@Override
	public void headerRightButtonClick() {
		// Tapping the header's right button opens the settings screen as a separate activity.
		Intent intent = new Intent(getActivity(), SettingActivity_.class);
		startActivity(intent);
	}
	
	
	// back must be pressed twice within two seconds to exit
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time. A second press 1500 ms later exits, while one 2500 ms later shows the toast
			// again and resets the time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				BoardUtility.showMiddleToast(getActivity(), "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit(getActivity());
			}
			// Every back key press is reported as handled, and any other key returns false.
			handle = true;
		}
		return handle;		
	}
	
}
