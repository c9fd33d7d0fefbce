/*
 * Shows the current user's payee accounts from the local database and routes taps to other board
 * bodies. tessellate sets the shared header and hides the footer. Active reloads from the database
 * each time the page becomes active. A tap passes the tapped account's autoId to
 * IDENTITY_CHECKCHARGEACCOUNT_VIEW, and the add button passes 0 to
 * IDENTITY_EDITCHARGEACCOUNT_VIEW; both read it through the PayeeAccountId injector.
 */
package com.caltetix.fragment.account;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.adapter.UserPayeeListAdapter;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.PayeeAccountId;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The logged-in user's payee accounts, as stored locally. A row opens body 11 with that account's
 * id; the add button opens body 12 to add one. Bodies 11 and 12 come back here.
 */
@EFragment(R.layout.activity_mychargeaccount)
public class TabMyChargeAccountView extends TabAccountChild {

	@ViewById(R.id.common_header)
	protected View deprecated_header;
	@ViewById
	RelativeLayout relativeLayoutWaiting;
	@ViewById
	ListView listviewAccountList;
	@StringRes(R.string.my_charge_account)
	String strChargeAccount;

	@Override
	public void tessellate() {
		super.tessellate();
		SlidesBoard sboard = (SlidesBoard) board;
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		// The header can be absent after the switch; without this check getDataInjector would be
		// called on null.
		if (sboard.getCurrentHeader() != null) {
			HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
			hd.setHeaderTitle(strChargeAccount);
			hd.setBackIconVisible(true);
			hd.setRightButtonVisible(false);
		}
		sboard.switchFooterTo(Peice.PEICE_NONE);
		// The board header replaces the layout's own; the local list needs no waiting panel.
		deprecated_header.setVisibility(View.GONE);
		relativeLayoutWaiting.setVisibility(View.GONE);
	}

	/**
	 * Reloads on every visit, so the list follows an add, edit or delete on bodies 11 and 12.
	 */
	@Override
	public void Active() {
		super.Active();
		DBHelper dbHelper = DataProvider.getDBProvider();
		List<UserPayee> list = UserService.getUserPayeeListFromDb(dbHelper, PreferencesProvider.getCurrentUserId());
		// An empty list hides the list view entirely, leaving the rest of the layout, such as the
		// add button.
		listviewAccountList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
		// A new adapter is built on each visit from the fresh list, and it also receives the
		// DBHelper.
		listviewAccountList.setAdapter(new UserPayeeListAdapter(getActivity(), R.layout.item_user_payee_list_view, list, dbHelper));
	}

	/**
	 * The body switch returns the target page, and the tapped account's server autoId is injected
	 * into it straight after.
	 */
	@ItemClick(R.id.listviewAccountList)
	void onUserPayeeItemClick(UserPayee item) {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_CHECKCHARGEACCOUNT_VIEW).getDataInjector(PayeeAccountId.class).setPayeeAccountId(item.getAutoId());
	}

	/**
	 * 0 marks a new account; it is also the default autoId of an unsaved UserPayee.
	 */
	@Click(R.id.buttonAddUserPayee)
	void addUserPayee() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_EDITCHARGEACCOUNT_VIEW).getDataInjector(PayeeAccountId.class).setPayeeAccountId(0);
	}
}
