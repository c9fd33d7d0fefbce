/*
 * Lists the user's unused coupons so that one, or none, can be chosen. The previously selected and
 * used coupon ids arrive as intent extras: the used id is sent with the list request and the
 * selected id goes to the adapter. A progress dialog covers the request and is cancelled on
 * success or failure. Choosing a row or the no-coupon option finishes with a couponId and value
 * result.
 */
package com.caltetix.activity.rent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltetix.BLL.ResonseParseService;
import com.caltetix.activity.BaseActivity;
import com.caltetix.adapter.CouponListAdapter;
import com.caltetix.core.enums.CouponStatusEnum;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.dialog.ProgressDialog;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class SelectCouponActivity extends BaseActivity {
	@ViewById
	ListView listViewCouponList;
	@ViewById
	RelativeLayout unselectedCouponView, layoutNoCoupon;
	private long selectdCouponId;
	private static final String TAG = "BindMobile1Activity";
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		ExitApplication.getInstance().addActivity(this);
		// The rules screen class is handed to the base header setup together with the title and
		// the second label.
		setHeaderTitle("使用现金券", "使用规则", CouponProtocolActivity.class);

		Intent intent = this.getIntent();
		// Both ids default to 0 when the caller leaves them out.
		selectdCouponId = intent.getLongExtra("selectdCouponId", 0);
		long usedCouponId = intent.getLongExtra("usedCouponId", 0);
		getCouponListFromNet(usedCouponId);
	}

	@UiThread
	void getCouponListFromNet(long usedCouponId) {
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(this,
				"account/couponlist.htm", myHttpLisenter);
		// Asks for unused coupons; unstartones=1 and the used coupon id are sent as given for the
		// server to apply.
		httpRequest.addParam("status", CouponStatusEnum.UNUSED.getValue());
		httpRequest.addParam("couponId", usedCouponId);
		httpRequest.addParam("unstartones", 1);
		httpRequest.start();
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper,
			JSONObject data, Header[] cookies) {
		// The dialog is cancelled before parsing, so a parse failure below still leaves it closed.
		if (progressDialog != null)
			progressDialog.cancel();
		try {
			JSONObject jsonData = data.getJSONObject("data");
			List<Coupon> couponList = ResonseParseService
					.parseCouponList(jsonData);
			// An empty list hides both the list and the no-coupon row and shows the empty view
			// instead; with items, the adapter also receives the selected id.
			if (couponList.size() == 0) {
				layoutNoCoupon.setVisibility(View.VISIBLE);
				unselectedCouponView.setVisibility(View.GONE);
				listViewCouponList.setVisibility(View.GONE);
			} else {
				CouponListAdapter couponListadapter = new CouponListAdapter(
						SelectCouponActivity.this,
						R.layout.item_coupon_list_view, couponList,
						selectdCouponId);
				listViewCouponList.setAdapter(couponListadapter);
			}
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetWordSuccess failed:%s",
					e.getMessage()));
		}
	}

	@Override
	protected void doOnNetworkFailed(BaseHttpHelper httpHelper,
			String strMessage) {
		super.doOnNetworkFailed(httpHelper, strMessage);
		if (progressDialog != null)
			progressDialog.cancel();
	}

	@ItemClick(R.id.listViewCouponList)
	void couponListItemClicked(Coupon coupon) {
		Intent data = new Intent();
		data.putExtra("couponId", coupon.getCouponId());
		data.putExtra("value", coupon.getValue());
		setResult(RESULT_OK, data);
		finish();
	}

	@Click
	void unselectedCouponClicked() {
		Intent data = new Intent();
		// Zero for both extras is the result when the user picks no coupon.
		data.putExtra("couponId", 0);
		data.putExtra("value", 0);
		setResult(RESULT_OK, data);
		finish();
	}
}
