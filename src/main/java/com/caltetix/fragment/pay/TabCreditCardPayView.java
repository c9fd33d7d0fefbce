/*
 * A pager page for paying by credit card: it shows the amount and the chosen bank, and checks
 * holder name and ID number when the user is not verified and the card supports real-name audit.
 * It then gets a trade number from the server and opens UmpayQuickPay with it. Other pages feed it
 * through setPayDataWithCard and setOrderId, and setPayDataWithCard also redraws the page via
 * updateUI, which reads the current user from the local database. The bank button hands the same
 * data to the choose-bank page. A "0000" pay result or onPaySuccess passes the request id, amounts
 * and holder data to the confirm page.
 */
package com.caltetix.fragment.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.PayActivity;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.CreditCard;
import com.caltetix.dbmodels.user.User;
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
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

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

@EFragment(R.layout.frag_credit_card_pay_view)
public class TabCreditCardPayView extends TabPageWidget implements HeaderReaction, PayDataWithCard, OrderId, HttpMsgMappingCallback, OnPaySuccessReaction {

	private static final String TAG = "CreditCardPayActivity";
	private static final int TAG_GET_TRADE_NO = 1;
	
	@ViewById
	RelativeLayout btn_choose_bank;
	@ViewById
	LinearLayout choosed_bank_container;
	@ViewById
	CheckBox checkbox_bind_bank_card;
	@ViewById
	ImageView bank_img;
	@ViewById
	TextView text_view_amount_to_pay;
	@ViewById
	TextView text_view_choose_bank;
	@ViewById
	TextView text_view_bank_name;
	@ViewById
	LinearLayout username_container;
	@ViewById
	LinearLayout credit_card_username_container;
	@ViewById
	LinearLayout id_card_container;
	@ViewById
	EditText edit_text_username;
	@ViewById
	EditText edit_text_id_card;
	
	@ViewById(R.id.text_view1)
	TextView textViewTips;
	
	@ViewById
	TextView text_view_username;
	
	@ViewById(R.id.image_view_bank)
	ImageView imageViewBank;
	
	/**
	 * Used as the header title in tessellate.
	 */
	@StringRes(R.string.credit_card_pay)
	String headerText;
	
	private double payAmount;
	private double totalAmount,payedAmount;
	/**
	 * Boxed so it can stay null until setOrderId runs; it is sent as-is in the trade-number
	 * request.
	 */
	private Long orderId;
	/**
	 * Null until a card arrives from the choose-bank page; it gates the pay button and decides
	 * which bank row is shown.
	 */
	private CreditCard choosedCreditCard;
	private ProgressDialog progressDialog;
	private String payRequestId;
	private static final int PAY_REQUEST_CODE = 10000;
	/**
	 * Loaded in updateUI from the stored current user id; sent to the pay screen only when the
	 * bind checkbox is ticked.
	 */
	private long userId;
	/**
	 * Set true in updateUI for a verified user and not reset anywhere in this class, so it stays
	 * true for the page's life.
	 */
	private boolean isRealName = false;//判断是否实名认证
	/**
	 * Holds either the verified user's name or the validated input; it stays null when neither
	 * path runs.
	 */
	private String username;
	private String idCard;
	
	@Override
	public int tryRedirect() {
		return -1;
	}
	
	@Override
	public void tessellate() {
		super.tessellate();
		FrameReaction fr = ((ChainReaction) board).Reaction(FrameReaction.class);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle(headerText);
	}
	
	@Override
	public void Active() {
		super.Active();
		// Replaced on every activation; a tap forwards the amounts, current card and order id to
		// the choose-bank page.
		btn_choose_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TabPageWidget tpw = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_CHOOSEBANK_VIEW);
				PayDataWithCard payData = tpw.getDataInjector(PayDataWithCard.class);
				payData.setPayDataWithCard(payAmount, choosedCreditCard, totalAmount,payedAmount);
				OrderId orderIdData = tpw.getDataInjector(OrderId.class);
				orderIdData.setOrderId(orderId);
			}
		});
	}

	@Override
	public void setPayDataWithCard(double payAmount, CreditCard creditCard,double totalAmount,double payedAmount) {
		this.payAmount = payAmount;
		this.choosedCreditCard = creditCard;
		this.totalAmount = totalAmount;
		this.payedAmount = payedAmount;
		updateUI();
	}

	@Override
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	
	private void updateUI(){
		// Two decimals, e.g. 12.5 is shown as "12.50".
		text_view_amount_to_pay.setText(String.format("%.2f", payAmount));
		userId = PreferencesProvider.getCurrentUserId();
		// Reads the user from the database on every redraw, so a change in verification state
		// shows up the next time data is pushed in.
		User user = UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), userId);
		if(user.getRealNameState() == RealNameStateEnum.Pass.getValue()){
			isRealName = true;
			username_container.setVisibility(View.GONE);
			id_card_container.setVisibility(View.GONE);
			//显示实名认证的相关内容
			username = user.getUserName();
			idCard = user.getCredentialNo();
			textViewTips.setVisibility(View.GONE);
			credit_card_username_container.setVisibility(View.VISIBLE);
			// Masks only the first character, e.g. "abc" is shown as "*bc"; the name must be
			// non-empty here.
			text_view_username.setText("*" + username.substring(1));
		}
		// With a card, shows its icon and name; without one, shows the choose-bank prompt instead.
		if (choosedCreditCard != null) {
			choosed_bank_container.setVisibility(View.VISIBLE);
			text_view_choose_bank.setVisibility(View.GONE);
			bank_img.setImageResource(choosedCreditCard.getResId());
			text_view_bank_name.setText(choosedCreditCard.getName());
		} else {
			choosed_bank_container.setVisibility(View.GONE);
			text_view_choose_bank.setVisibility(View.VISIBLE);
		}
	}
	
	@Click(R.id.btn_service_agreement)
	public void onServiceAgreementBtnClick() {
		((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_AGREEMENT_VIEW);
	}
	
	@Click(R.id.btn_pay_now)
	public void onPayNowBtnClick() {
		if (choosedCreditCard == null) {
			BoardUtility.showMiddleToast(getActivity(), "请选择银行");
			return;
		} else {
			if (!isRealName) {
				// Holder checks run only for an unverified user with a card that supports
				// real-name audit; any other case goes straight to the request.
				if(choosedCreditCard.isSupportRealNameAudit()){
					username = edit_text_username.getText().toString().trim();
					if ("".equals(username)) {
						BoardUtility.showMiddleToast(getActivity(), "请输入姓名");
						return;
					} else if (!ValidatorUtil.matches("^[\\u0391-\\uFFE5]{2,8}$", username)) {
						BoardUtility.showMiddleToast(getActivity(), "请输入正确的姓名");
						return;
					}
					idCard = edit_text_id_card.getText().toString().trim();
					if ("".equals(idCard)) {
						BoardUtility.showMiddleToast(getActivity(), "请输入身份证号");
						return;
					} else if (!ValidatorUtil.matches("^(\\d{17}(\\d|x|X))$", idCard)) {
						BoardUtility.showMiddleToast(getActivity(), "请输入18位的身份证号，最后一位可为X");
						return;
					}
				}
			}
		}
		// The dialog is shown right after posting and closed by onHttpMessage or onError.
		acquireTradeNo();
		progressDialog = ProgressDialog.show(getActivity(), "",
				"正在处理中...", false, false);
	}
	
	private void acquireTradeNo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		NetWorkService.postHttpMessage(TAG_GET_TRADE_NO, this, "onetouch/newtrade.htm",
				params, new DefaultPhaseListener());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PAY_REQUEST_CODE:
			if (data != null) {
				// A missing result code is logged and then ignored; only "0000" leads on to
				// paySuccess.
				String umpResultCode = data.getStringExtra("umpResultCode");
				Log.e(TAG, resultCode + " umpResultMessage:" + data.getStringExtra("umpResultMessage")
				+"\n umpResultCode:"+umpResultCode
				+"\n orderId:"+ data.getStringExtra("orderId"));
				if (umpResultCode != null) {
					umpResultCode = umpResultCode.trim();
					if (umpResultCode.equals("0000")) {
						paySuccess();
					} else if (umpResultCode.equals("1001")) {
					} else if (umpResultCode.equals("1002")) {
					}
				}
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void paySuccess() {
		TabPageWidget tpw = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_PAY_CONFIRM_VIEW); 
		PayConfirmData pcd = tpw.getDataInjector(PayConfirmData.class);
		// username and idCard come from the verified user or from the inputs checked before paying;
		// a card without real-name audit gives none, and then no real name is saved.
		pcd.setPayConfirmData(payRequestId, payAmount, username != null, username, idCard,totalAmount,payedAmount);
		OrderId oid = tpw.getDataInjector(OrderId.class);
		oid.setOrderId(orderId);
	}
	
	@UiThread
	protected void quickPay(String tradeNo) {
		UmpPayInfoBean infoBean = new UmpPayInfoBean();
		// Holder name and ID go into the info bean only for audit cards, taken from the verified
		// user or re-read from the already validated inputs.
		if(choosedCreditCard.isSupportRealNameAudit()){
			String username;
			String idCard;
			if (!isRealName) {
				username = edit_text_username.getText().toString().trim();
				idCard = edit_text_id_card.getText().toString().trim();
			} else {
				username = this.username;
				idCard = this.idCard;
			}
			infoBean.setCardHolder(username);
			infoBean.setIdentityCode(idCard);
			infoBean.setEditFlag("0");
		}
		// Stays null unless binding is requested; "" + this.userId gives the decimal text, e.g. 42
		// becomes "42".
		String userId = null;
		if (checkbox_bind_bank_card.isChecked()) {
			userId = "" + this.userId;
		} 
		// Unlike the choose-bank page, this call passes the chosen card's code and the filled info
		// bean.
		UmpayQuickPay.requestPayWithBind(getActivity(), tradeNo, userId, "1", choosedCreditCard.getCode(), infoBean,
				PAY_REQUEST_CODE);
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
		onError(MessageId);
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo, JSONObject jsonData,
			Header[] cookies, PhaseListener phase) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}		
		// Handles only the trade-number reply: code 1 yields tradeNo and the request id for
		// quickPay, any other code shows the server's "msg" as a toast. A JSON error is only
		// printed.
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
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}

	@Override
	public void onError(int MessageId) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	/**
	 * Returns true for every key code; only back triggers navigation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackButtonClick();
		}
		return true;
	}

	@Override
	public boolean goBackButtonClick() {
		// Goes back to the online pay page without pushing any data to it, and returns false.
		ViewPagerSwitchReaction vpr = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class);
		vpr.switchToPage(PayActivity.IDENTITY_ONLINE_PAY_VIEW);
		return false;
	}

	@Override
	public void headerRightButtonClick() {
		
	}

	@Override
	public void onPaySuccess() {
		paySuccess();
	}	
}
