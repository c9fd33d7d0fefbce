/*
 * A pager page in the pay flow that lists the stored credit cards, ticks the card handed in by the
 * previous page, and returns the tapped card to the credit-card pay page. The amounts, current
 * card and order id arrive through setPayDataWithCard and setOrderId from whichever page switches
 * here, and are passed on unchanged to the next page. The bottom button asks the server for a
 * trade number and opens UmpayQuickPay with it. A "0000" result or onPaySuccess moves on to the
 * confirm page, and back returns to the credit-card pay page with the card cleared.
 */
package com.caltetix.fragment.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.caltetix.BLL.SystemService;
import com.caltetix.activity.PayActivity;
import com.caltetix.dbmodels.CreditCard;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.OrderId;
import com.caltetix.puzzleboard.datainjector.PayConfirmData;
import com.caltetix.puzzleboard.datainjector.PayDataWithCard;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.OnPaySuccessReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.view.util.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.activity_choose_bank)
public class TabChooseBankView extends TabPageWidget implements HttpMsgMappingCallback, PayDataWithCard, OrderId, HeaderReaction, OnPaySuccessReaction {

	private static final String TAG = "ChooseBankActivity";

	@ViewById(R.id.list_view_bank)
	ListView listView;
	
	@StringRes(R.string.choose_bank)
	String headerText;
	
	private BaseAdapter adapter;
	/**
	 * Card reported as chosen by the previous page; it only decides which row shows the checked
	 * image, and null leaves every row unchecked.
	 */
	private CreditCard alreadyChoosedCreditCard;
	private double payAmount;
	private double totalAmount;
	private double payedAmount;
	private LayoutInflater inflater;
	private Long orderId;
	/**
	 * Message id sent with the trade-number request and checked in onHttpMessage to recognise its
	 * reply.
	 */
	private static final int TAG_GET_TRADE_NO = 1;
	/**
	 * Filled from the "orderId" field of the trade-number reply, not from the orderId field, and
	 * handed to the confirm page as the payment request id.
	 */
	private String payRequestId;
	private ProgressDialog progressDialog;

	/**
	 * onActivityResult only reacts to results carrying this request code.
	 */
	private static final int PAY_REQUEST_CODE = 10000;

	@Override
	public void tessellate() {
		super.tessellate();
		FrameReaction fr = ((ChainReaction) board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle("选择银行");
	}

	@Override
	public void Active() {
		super.Active();
		// Refreshed on every activation because the adapter's getView inflates rows through this
		// outer field.
		inflater = LayoutInflater.from(getActivity());

		// The adapter and click listener are built once; later activations only redraw rows so a
		// changed alreadyChoosedCreditCard moves the check mark.
		if (adapter == null) {
			adapter = new CreditCardListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap switches to the credit-card pay page and pushes the same amounts with
					// the tapped card, then the order id.
					TabPageWidget tpw = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_CREDIT_PAY_VIEW);
					PayDataWithCard payData = tpw.getDataInjector(PayDataWithCard.class);
					payData.setPayDataWithCard(payAmount,
							(CreditCard) adapter.getItem(position), totalAmount,payedAmount);
					OrderId orderIdData = tpw.getDataInjector(OrderId.class);
					orderIdData.setOrderId(TabChooseBankView.this.orderId);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		
		ListViewUtil.setListViewHeightBasedOnChildren(listView);;
	}
	
	/**
	 * Reads the card list from SystemService once, when the adapter is constructed; later redraws
	 * reuse that list.
	 */
	public class CreditCardListAdapter extends BaseAdapter {

		private ArrayList<CreditCard> list = SystemService.getCreditCards();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_credit_card, null);
			}

			CreditCard creditCard = list.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.bank_img);
			imageView.setImageResource(creditCard.getResId());
			TextView textView = (TextView) convertView.findViewById(R.id.text_view_bank_name);
			textView.setText(creditCard.getName());
			TextView descriptionView = (TextView) convertView.findViewById(R.id.text_view_bank_description);
			descriptionView.setText(creditCard.getDescription());
			ImageView checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			// Reset to the default image on every bind so a recycled row never keeps an earlier
			// check mark.
			checkbox.setImageResource(R.drawable.checkbox_bank_default);

			// Cards are matched by getId, so a different object with the same id still shows as
			// checked.
			if (null != alreadyChoosedCreditCard
					&& alreadyChoosedCreditCard.getId() == creditCard.getId()) {
				checkbox.setImageResource(R.drawable.checkbox_bank_checked);
			} 
			return convertView;
		}
	}
	
	@Click(R.id.checkbox_bind_bank_card)
	public void onChooseOtherBankClick() {
		// Not cancelable by the user; it is closed in onHttpMessage, onError or quickPay.
		progressDialog = ProgressDialog.show(getActivity(), "",
				"正在处理中...", false, false);
		acquireTradeNo();
	}
	
	private void acquireTradeNo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		// Posts the order id and pay amount; the reply comes back through onHttpMessage under
		// TAG_GET_TRADE_NO.
		NetWorkService.postHttpMessage(TAG_GET_TRADE_NO, this, "onetouch/newtrade.htm",
				params, new DefaultPhaseListener());
	}
	
	/**
	 * Opens the pay screen on the UI thread with no user id, no card code and an empty
	 * UmpPayInfoBean, unlike the credit-card pay page, which fills these from the chosen card.
	 */
	@UiThread
	protected void quickPay(String tradeNo) {
		UmpPayInfoBean infoBean = new UmpPayInfoBean();
		UmpayQuickPay.requestPayWithBind(getActivity(), tradeNo, null, "1", null, infoBean,
				PAY_REQUEST_CODE);
		Log.e(TAG, "tradeNo:" + tradeNo );
		if (progressDialog != null) {
			progressDialog.cancel();
		}		
	}
	
	private void paySuccess() {
		// Goes to page 3. The payment is passed on with false and an empty name and ID number,
		// before the order id, which sends the request.
		Widget view = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_PAY_CONFIRM_VIEW);
		PayConfirmData pcd = view.getDataInjector(PayConfirmData.class);
		pcd.setPayConfirmData(payRequestId, payAmount, false,"","",totalAmount,payedAmount);
		OrderId oid = view.getDataInjector(OrderId.class);
		oid.setOrderId(orderId);
	}
	
	@Override
	public void onPaySuccess() {
		paySuccess();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PAY_REQUEST_CODE:
			// Acts only when the returned intent carries a result code; resultCode itself is only
			// logged, and only "0000" leads on to paySuccess.
			if (data != null && data.getStringExtra("umpResultCode") != null) {
				String umpResultCode = data.getStringExtra("umpResultCode").trim();
				Log.e(TAG, resultCode + " umpResultMessage:" + data.getStringExtra("umpResultMessage")
				+"\n umpResultCode:"+umpResultCode
				+"\n orderId:"+ data.getStringExtra("orderId"));
				if (umpResultCode.equals("0000")) {
					paySuccess();
				} else if (umpResultCode.equals("1001")) {
				} else if (umpResultCode.equals("1002")) {
				}
			}

			break;
		}
		// Always forwarded to the superclass, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public int tryRedirect() {
		return -1;
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData,
			Header[] cookies, PhaseListener phase) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}		
		// Only the trade-number reply is handled: code 1 yields tradeNo and the request id, any
		// other code shows the server's "msg" as a toast. A JSON error is only printed, with the
		// dialog already closed above.
		if (MessageId==TAG_GET_TRADE_NO) {
			try {
				int code = jsonData.getInt("code");
				if (code == 1) {
					JSONObject data = jsonData.getJSONObject("data");
					String tradeNo = data.getString("tradeNo");
					payRequestId = data.getString("orderId");
					quickPay(tradeNo);
				} else {
					BoardUtility.showMiddleToast(getActivity(),jsonData.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(int MessageId) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		onError(MessageId);
	}

	@Override
	public void setPayDataWithCard(double payAmount, CreditCard creditCard,double totalAmount,double payedAmount) {
		this.payAmount = payAmount;
		this.totalAmount = totalAmount;
		this.payedAmount = payedAmount;
		alreadyChoosedCreditCard = creditCard;
	}
	
	@Override
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returns true for every key code, not just back, so no key event is passed on from here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackButtonClick();
		}
		return true;
	}
	
	@Override
	public boolean goBackButtonClick() {
		TabPageWidget tpw = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_CREDIT_PAY_VIEW);
		PayDataWithCard payData = tpw.getDataInjector(PayDataWithCard.class);
		// Passing a null card makes the pay page fall back to its choose-bank prompt.
		payData.setPayDataWithCard(payAmount, null, totalAmount,payedAmount);
		OrderId orderIdData = tpw.getDataInjector(OrderId.class);
		orderIdData.setOrderId(orderId);
		return false;
	}
	
	@Override
	public void headerRightButtonClick() {
		
	}
		
}
