/*
 * Shows the user's coupons under three tabs (unused, used and overdue), each with its own cached
 * list and adapter. When the page becomes active, it posts a request for the selected tab's
 * status. Tab clicks repaint the tab strip and reuse a cached adapter, or, for used and overdue,
 * request the list first. Every reply comes back through onHttpMessage with the status as its
 * message id; the list is filed under that tab, and the selected tab is then put back on screen.
 * The couponStatus field is the one record of which tab is selected, shared by all of these paths.
 */
package com.caltetix.fragment.account;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.ResonseParseService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.rent.CouponProtocolActivity;
import com.caltetix.adapter.CouponListAdapter;
import com.caltetix.core.enums.CouponStatusEnum;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates a subclass that binds the ViewById and ColorRes fields and the
 * Click handlers from this layout, then calls the AfterViews method.
 */
@EFragment(R.layout.activity_mycoupon)
public class TabCouponView extends TabAccountChild {

	private static final String TAG = "MyCouponActivity";
	protected SlidesBoard board;

	@AfterViews
	@Override
	public void onViewCreated() {
		super.onViewCreated();
	}

	@ViewById(R.id.common_header)
	protected View deprecated_header;

	@Override
	public void tessellate() {
		super.tessellate();
		// Narrows the parent's board into a field of the same name; a board of any other type
		// throws ClassCastException here.
		this.board = (SlidesBoard) super.board;
		board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		// Header data is filled in only when a header exists after the switch.
		if ( board.getCurrentHeader() != null){
			HeaderData hd = board.getCurrentHeader().getDataInjector(
					HeaderData.class);
			hd.setHeaderTitle("我的现金券");
			hd.setBackIconVisible(true);
			hd.setRightTitle("使用规则");
			hd.setRightButtonVisible(true);
		}
		this.board.switchFooterTo(Peice.PEICE_NONE);
		// The layout's own common header is hidden, so only the board's header shows.
		this.deprecated_header.setVisibility(View.GONE);
	}
	
	@Override
	public void Active() {
		super.Active();
		// Each activation fetches the selected tab's list again; the first one fetches unused
		// coupons, because couponStatus starts there.
		getCouponListByCouponStatus(couponStatus);
	}
	@Override
	public void headerRightButtonClick() {
		Intent intent = new Intent(getActivity(), CouponProtocolActivity.class);
		startActivity(intent);
	}
	
	@ViewById
	RelativeLayout layoutNoCoupon;

	@ViewById
	ListView listviewCouponList;

	@ViewById
	RelativeLayout usedLayout;

	@ViewById
	LinearLayout usedLine;

	@ViewById
	TextView usedTextView;

	@ViewById
	RelativeLayout unusedLayout;

	@ViewById
	LinearLayout unusedLine;

	@ViewById
	TextView unusedTextView;

	@ViewById
	RelativeLayout overdueLayout;

	@ViewById
	LinearLayout overdueLine;

	@ViewById
	TextView overdueTextView;

	@ColorRes(R.color.font_black)
	int colorFontBlack;

	@ColorRes(R.color.gray)
	int colorGray;

	/**
	 * Per-tab lists and adapters stay null until that tab's first reply, and each reply replaces
	 * both.
	 */
	List<Coupon> unUsedCouponList;
	CouponListAdapter unUsedCouponListadapter;

	List<Coupon> usedCouponList;
	CouponListAdapter usedCouponListadapter;

	List<Coupon> overdueCouponList;
	CouponListAdapter overdueCouponListadapter;

	/**
	 * Status value of the selected tab, which is also the message id its reply will carry.
	 */
	private int couponStatus = CouponStatusEnum.UNUSED.getValue();

	/**
	 * Exactly one of the list and the no-coupon layout is visible after each call.
	 */
	private void shouldShowListView(boolean shouldShowListView) {
		if (shouldShowListView) {
			listviewCouponList.setVisibility(View.VISIBLE);
			layoutNoCoupon.setVisibility(View.GONE);
		} else {
			listviewCouponList.setVisibility(View.GONE);
			layoutNoCoupon.setVisibility(View.VISIBLE);
		}
	}

	@Click(R.id.unused_layout)
	void showUnusedCouponList() {
		if (couponStatus != CouponStatusEnum.UNUSED.getValue()) {
			// A missing or empty list shows the no-coupon layout instead of the list.
			if (unUsedCouponList == null || unUsedCouponList.size() == 0) {
				shouldShowListView(false);
			} else {
				shouldShowListView(true);
			}
			unusedLine.setVisibility(View.VISIBLE);
			unusedTextView.setTextColor(colorFontBlack);
			usedLine.setVisibility(View.GONE);
			usedTextView.setTextColor(colorGray);
			overdueLine.setVisibility(View.GONE);
			overdueTextView.setTextColor(colorGray);
			couponStatus = CouponStatusEnum.UNUSED.getValue();
			listviewCouponList.setAdapter(unUsedCouponListadapter);
		}
	}

	@Click(R.id.used_layout)
	void showUsedCouponList() {
		if (couponStatus != CouponStatusEnum.USED.getValue()) {
			if (usedCouponList == null || usedCouponList.size() == 0) {
				shouldShowListView(false);
			} else {
				shouldShowListView(true);
			}
			usedLine.setVisibility(View.VISIBLE);
			usedTextView.setTextColor(colorFontBlack);
			unusedLine.setVisibility(View.GONE);
			unusedTextView.setTextColor(colorGray);
			overdueLine.setVisibility(View.GONE);
			overdueTextView.setTextColor(colorGray);
			couponStatus = CouponStatusEnum.USED.getValue();
			// A null adapter means this tab has no result yet, so it is requested again.
			if (usedCouponListadapter == null) {
				getCouponListByCouponStatus(couponStatus);
			} else {
				listviewCouponList.setAdapter(usedCouponListadapter);
			}
		}
	}

	@Click(R.id.overdue_layout)
	void showOverdueCouponList() {
		if (couponStatus != CouponStatusEnum.OVERDUE.getValue()) {
			if (overdueCouponList == null || overdueCouponList.size() == 0) {
				shouldShowListView(false);
			} else {
				shouldShowListView(true);
			}
			overdueLine.setVisibility(View.VISIBLE);
			overdueTextView.setTextColor(colorFontBlack);
			unusedLine.setVisibility(View.GONE);
			unusedTextView.setTextColor(colorGray);
			usedLine.setVisibility(View.GONE);
			usedTextView.setTextColor(colorGray);
			couponStatus = CouponStatusEnum.OVERDUE.getValue();
			// As with the used tab, overdue coupons are requested only when the tab is first
			// opened.
			if (overdueCouponListadapter == null) {
				getCouponListByCouponStatus(couponStatus);
			} else {
				listviewCouponList.setAdapter(overdueCouponListadapter);
			}
		}
	}

	/**
	 * This method and onHttpMessage are both synchronized on the fragment, so an error and a reply
	 * are never handled at once.
	 */
	@Override
	public synchronized void onError(int MessageId) {

	}

	/**
	 * Each reply is filed under its own tab: the message id is the status it asked for. An empty
	 * reply is kept as that tab's list like any other.
	 */
	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo,
			JSONObject data, Header[] cookies, PhaseListener execution) {
		try {
			// A missing data object or an unparsable list throws into the catch below before any
			// tab state changes.
			JSONObject jsonData = data.getJSONObject("data");
			List<Coupon> couponList = ResonseParseService
					.parseCouponList(jsonData);
			// An empty list shows the no-coupon layout and replaces the tab's cached list.
			shouldShowListView(couponList.size() > 0);
			{
				if (MessageId == CouponStatusEnum.UNUSED.getValue()) {
					unUsedCouponList = couponList;
					unUsedCouponListadapter = new CouponListAdapter(
							getActivity(), R.layout.item_coupon_list_view,
							couponList, -1L);
					// Each branch puts its reply's adapter on screen even when another tab is
					// selected; the block below restores the selected one.
					listviewCouponList.setAdapter(unUsedCouponListadapter);
					// The unused count, zero included, is saved for the account page's badge.
					PreferencesProvider.saveDataToSharePreferences(
							"login_wap", "coupon",
							unUsedCouponList.size());
				} else if (MessageId == CouponStatusEnum.USED.getValue()) {
					usedCouponList = couponList;
					usedCouponListadapter = new CouponListAdapter(
							getActivity(), R.layout.item_coupon_list_view,
							couponList, -1L);
					listviewCouponList.setAdapter(usedCouponListadapter);
				} else if (MessageId == CouponStatusEnum.OVERDUE.getValue()) {
					overdueCouponList = couponList;
					overdueCouponListadapter = new CouponListAdapter(
							getActivity(), R.layout.item_coupon_list_view,
							couponList, -1L);
					listviewCouponList.setAdapter(overdueCouponListadapter);
				}
			}
			// A reply for a tab no longer selected leaves the selected tab's list on screen.
			if (MessageId != couponStatus) {
				// Setting couponStatus to the reply's id lets the selected tab's show method pass
				// its guard and repaint. For example, if the user is on overdue when a used reply
				// arrives: selected is OVERDUE and couponStatus becomes USED.
				// showOverdueCouponList then sets couponStatus back to OVERDUE and shows the
				// overdue adapter, or requests the list if the adapter is still null.
				int selected = couponStatus;
				couponStatus = MessageId;
				if (selected == CouponStatusEnum.UNUSED.getValue()) showUnusedCouponList();
				else if (selected == CouponStatusEnum.USED.getValue()) showUsedCouponList();
				else showOverdueCouponList();
			}
		} catch (Exception e) {
			// Failures are only logged, so onError is not called for them.
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s",
					e.getMessage()));
		}
	}

	/**
	 * The status is sent both as the request's status parameter and as its message id, which is
	 * how onHttpMessage tells replies apart. The parameter shadows the field, so each caller
	 * chooses which status is fetched.
	 */
	private void getCouponListByCouponStatus(int couponStatus) {
		ProgressDialogPhaseListener phase = new ProgressDialogPhaseListener(getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", couponStatus);
		NetWorkService.postHttpMessage(couponStatus, this,
				"account/couponlist.htm", params, phase);
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}
}
