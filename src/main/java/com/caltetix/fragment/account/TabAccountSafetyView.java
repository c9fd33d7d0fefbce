/*
 * Shows the logged-in user's account-security status and opens the related sub-pages. Each Active
 * call reloads the user from the local database by the stored user id, repaints the real-name,
 * owner and mobile rows, and shows or hides the change-password row by the third-party login flag,
 * so changes made on sub-pages appear on return. tessellate sets the shared header to this page's
 * title with a back icon, hides the footer and hides the layout's own header. Click handlers
 * switch the board body to the matching page, and the mobile row picks the rebind or bind page
 * from the user's mobile flag.
 */
package com.caltetix.fragment.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.RebindMobileInfoData;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.activity_accountsafety)
public class TabAccountSafetyView extends TabAccountChild {
	private static final String TAG = "AccountInfoActivity";

	/**
	 * The layout's built-in header; tessellate hides it because the board's shared header is used
	 * instead.
	 */
	@ViewById(R.id.common_header)
	protected View deprecated_header;

	@StringRes(R.string.account_safety)
	public String accountSafety;

	// textView
	@ViewById
	TextView textViewRealNameState;
	@ViewById
	TextView textViewOwnerState;
	@ViewById
	TextView textViewIsRealMobile;
	@ViewById
	TextView textViewMobile;
	// relativeLayout
	@ViewById
	RelativeLayout relativeLayoutIsOwner;
	@ViewById
	RelativeLayout relativeLayoutChangePwd;

	// colors
	@ColorRes(R.color.red)
	int colorRed;

	@ColorRes(R.color.font_gray)
	int fontGray;

	/**
	 * Stays null when no database row matches the id, and updateUI and goToBindMobile then do
	 * nothing.
	 */
	private User user;

	@Override
	public void Active() {

		super.Active();

		long loggedUserId = PreferencesProvider.getCurrentUserId();
		DBHelper dbHelper = DataProvider.getDBProvider();
		user = UserService.getUserFromDbByUserId(dbHelper, loggedUserId);
		updateUI();

		// Third-party logins never see the change-password row; a later password login sees it
		// again.
		boolean isThirdLogin = PreferencesProvider
				.getBooleanDataFromSharePreferences("login_wap", "third_login");
		if (isThirdLogin) {
			relativeLayoutChangePwd.setVisibility(View.GONE);
		} else {
			relativeLayoutChangePwd.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void tessellate() {
		super.tessellate();

		SlidesBoard sboard = (SlidesBoard) board;
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		// If no header is current after the switch, the title and icon setup is skipped.
		if (sboard.getCurrentHeader() != null) {
			HeaderData hd = sboard.getCurrentHeader().getDataInjector(
					HeaderData.class);
			hd.setHeaderTitle("账户安全");
			hd.setBackIconVisible(true);
			hd.setRightButtonVisible(false);
		}

		sboard.switchFooterTo(Peice.PEICE_NONE);

		deprecated_header.setVisibility(View.GONE);

	}

	@Override
	public void headerRightButtonClick() {
	}

	@Override
	public boolean goBackButtonClick() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
		return false;
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
	}

	@Click(R.id.relativeLayoutRealName)
	protected void goToRealName() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_REALNAME_VIEW);
	}

	@Click(R.id.relativeLayoutAccountState)
	protected void goToAccountState() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNTSTATE_VIEW);
	}

	@Click(R.id.relativeLayoutMobile)
	protected void goToBindMobile() {
		if (user != null) {
			// a bound mobile opens the rebind page, otherwise the bind page
			if (user.isRealMobile() == 1) {

				// switchBodyTo returns the widget now shown, so its injector can be handed the
				// current mobile number; the second argument is null.
				Widget w =((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_REBINDMOBILE1_VIEW);
				RebindMobileInfoData infoData = w.getDataInjector(RebindMobileInfoData.class);
				infoData.setMobileAndSignData(user.getMobile(), null);
				
			} else {
				((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_BINDMOBILE_VIEW);
			}
		}
	}

	@Click(R.id.relativeLayoutChangPwd)
	protected void goToChangePwd() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_MODIFYPWD_VIEW);
	}

	private void updateUI() {
		if (user != null) {
			if (user.getRealNameState() != RealNameStateEnum.Pass.getValue()) {
				textViewRealNameState.setTextColor(colorRed);
			} else {
				textViewRealNameState.setTextColor(fontGray);
			}

			// The owner row is only ever made visible here, never hidden again, and its colour is
			// set only while it is visible: red for any state other than Pass.
			if (user.getAccountState() != RealNameStateEnum.NoAudit.getValue()) {
				relativeLayoutIsOwner.setVisibility(View.VISIBLE);
				if (user.getAccountState() != RealNameStateEnum.Pass.getValue()) {
					textViewOwnerState.setTextColor(colorRed);
				} else {
					textViewOwnerState.setTextColor(fontGray);
				}
			}

			// Any nonzero flag counts as bound here, while goToBindMobile opens the rebind page
			// only for exactly 1; the mobile text is set only in the bound case, so an unbound
			// user keeps the layout's text.
			if (user.isRealMobile() == 0) {
				textViewIsRealMobile.setText("(未绑定)");
				textViewIsRealMobile.setTextColor(colorRed);
			} else {
				textViewIsRealMobile.setText("(已绑定)");
				textViewIsRealMobile.setTextColor(fontGray);
				textViewMobile
						.setText(StringUtil.getMobileString(user.getMobile()));
			}

			// Both state texts come from the same enum, which maps the stored int through
			// fromValue to its description.
			textViewRealNameState.setText(RealNameStateEnum.fromValue(
					user.getRealNameState()).getDescription());
			textViewOwnerState.setText(RealNameStateEnum.fromValue(
					user.getAccountState()).getDescription());
		}
	}
}
