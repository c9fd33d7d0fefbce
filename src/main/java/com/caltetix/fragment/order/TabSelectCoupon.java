/*
 * Lets the user pick a coupon for the current order, or choose none. Active reads the order data
 * and requests the unused coupon list, passing the last coupon's id, under a progress dialog.
 * onHttpMessage either shows the no-coupon layout or fills the list with an adapter told which
 * coupon to mark. Picking a coupon copies its id and value onto the order's coupon. Picking the
 * unselected row sets id -1 and value 0. Both, like back, return to the confirm-order page. The
 * header's right button opens CouponProtocolActivity.
 */
package com.caltetix.fragment.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltetix.BLL.ResonseParseService;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.rent.CouponProtocolActivity;
import com.caltetix.adapter.CouponListAdapter;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.CouponStatusEnum;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.NetWorkService;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_select_coupon)
public class TabSelectCoupon extends TabPageWidget implements HttpMsgMappingCallback, HeaderReaction {
	private static final String TAG = "BindMobile1Activity";

	@ViewById(R.id.common_header)
	protected View deprecated_header;

	@ViewById
	RelativeLayout unselectedCouponView;
	@ViewById
	ListView listViewCouponList;
	@ViewById
	RelativeLayout layoutNoCoupon;

	/**
	 * Order data fetched in Active; the click handlers write the chosen coupon into it.
	 */
	private HomeListAdapter.DataItem data;
	/**
	 * Id of the order's last coupon, used as the marked coupon when the current one is 0.
	 */
	private long lastUsedCoupon;
	
	@Override
	public void tessellate() {
		super.tessellate();

		// Hides the layout header; the frame's header bar with its right button is used instead.
		deprecated_header.setVisibility(View.GONE);

		FrameReaction fr = ((ChainReaction) board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		fr.switchFooterTo(PEICE_NONE);

		Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setHeaderTitle("使用现金券");
		hd.setRightButtonVisible(true);
		hd.setRightTitle("使用规则");
	}

	@Override
	public void Active() {
		super.Active();

		SingleOrderDataReaction fdr = ((ChainReaction) board).Reaction(SingleOrderDataReaction.class);
		data = fdr.fetchHouseAndOrderInfo();
		
		// Read on every activation, so it follows any change to the order's last coupon.
		lastUsedCoupon = data.getRentData().lastCoupon.getCouponId();
		getCouponListFromNet(lastUsedCoupon);
			
 	}

	/**
	 * Runs on the UI thread because it builds a progress dialog for the request.
	 */
	@UiThread
	void getCouponListFromNet(long usedCouponId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends status as the UNUSED enum value, the given couponId and unstartones set to 1.
		params.put("status", CouponStatusEnum.UNUSED.getValue());
		params.put("couponId", usedCouponId);
		params.put("unstartones", 1);
 
		ProgressDialogPhaseListener pdp = new ProgressDialogPhaseListener(getActivity(), "加载中");
		NetWorkService.postHttpMessage(0, this,
				"account/couponlist.htm", params, pdp);
 	}
	
	@ItemClick(R.id.listViewCouponList)
	void couponListItemClicked(Coupon selectedCoupon) {
		// Only the id and value are copied onto the order's coupon.
		data.getRentData().getCoupon().setCouponId(selectedCoupon.getCouponId());
		data.getRentData().getCoupon().setValue(selectedCoupon.getValue());
		
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
	}

	@Click(R.id.unselectedCouponView)
	void unselectedCouponClicked() {
		// An id of -1 with value 0 records that no coupon is used; being non-zero, -1 is passed
		// as-is to the adapter on the next reply.
		data.getRentData().getCoupon().setCouponId(-1L);
		data.getRentData().getCoupon().setValue(0);
		
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
	}

	@Override
	public int tryRedirect() {
		return -1;
	}

 
	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData, Header[] cookies,
			PhaseListener phase) {
		try {
			JSONObject jdata = jsonData.getJSONObject("data");
			List<Coupon> couponList = ResonseParseService.parseCouponList(jdata);
 
			// With no coupons, both the list and the unselected row are hidden and only the
			// no-coupon layout shows.
			if (couponList.size() == 0) {
				layoutNoCoupon.setVisibility(View.VISIBLE);
				unselectedCouponView.setVisibility(View.GONE);
				listViewCouponList.setVisibility(View.GONE);
			} else {
				long couponId;
				// Current id 0 falls back to the last used one: current 0 and last 42 marks 42,
				// while current 17 marks 17.
				if (data.getRentData().coupon.getCouponId() == 0) {
					couponId = lastUsedCoupon;
				} else {
					couponId = data.getRentData().coupon.getCouponId();
				}
				
				CouponListAdapter couponListadapter = new CouponListAdapter(getActivity(),
						R.layout.item_coupon_list_view, couponList, couponId);

				// Set on every reply: an earlier adapter holds the earlier list and selection.
				listViewCouponList.setAdapter(couponListadapter);
			}
		} catch (Exception e) {
			// Any parse or view failure is only logged, so the page keeps its earlier contents.
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s", e.getMessage()));
		}
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		// Tells the progress listener its task is done once the reply has been handled.
		phase.onTaskFinished();
	}

	@Override
	public void onError(int MessageId) {
	}

 
	@Override
	public boolean goBackButtonClick() {
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CONFIRM_ORDER_VIEW);
		return false;
	}
	
	@Override
	public void headerRightButtonClick() {
		// The right header button, titled in tessellate, opens CouponProtocolActivity.
		Intent intent = new Intent(getActivity(),CouponProtocolActivity.class);
		startActivity(intent);
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}
}
