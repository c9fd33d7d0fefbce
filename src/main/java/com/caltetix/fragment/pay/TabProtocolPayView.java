/*
 * Drives a credit-card payment page through three server round trips. Tapping the verify-code
 * button posts the order id and amount to get a trade number, and a successful reply at once
 * requests a verification code for that trade. Tapping pay then posts the trade number with the
 * typed code to confirm. Every reply arrives in onHttpMessage, which routes it by message id and
 * closes the progress dialog. Payment data and the order id must be injected before the buttons
 * are used, because the requests read card, payAmount and orderId.
 */
package com.caltetix.fragment.pay;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetix.activity.PayActivity;
import com.caltetix.dbmodels.CreditCard;
import com.caltetix.dbmodels.CreditCardInfoFromServer;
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
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.frag_protocol_pay_view)
public class TabProtocolPayView extends TabPageWidget implements OrderId,PayDataWithCard,HeaderReaction,HttpMsgMappingCallback,OnPaySuccessReaction{
	@ViewById
	TextView text_view_amount_to_pay,text_view_credit_card_info,text_view_phone,edit_text_verify_code;
	@ViewById
	Button btn_get_verify_code;
	@ViewById
	ImageView image_view_bank;
	private double  payAmount,totalAmount,payedAmount;
	private static final String TAG="TabProtocolPayView";
	private long  orderId;
	private String tradeNo;
	private CreditCard card;
	/**
	 * Message ids sent with each request and matched in onHttpMessage to route the reply, so they
	 * must stay distinct.
	 */
	private static int TAG_ACQUIRE_TRADE_NO=1,TAG_GET_VERIFYCODE=2,TAG_CONFIRM_PAY=3;  
	private ProgressDialog progressDialog;
	/**
	 * Id taken from the trade-number reply and forwarded to the confirmation page; it stays null
	 * until that reply succeeds.
	 */
	private String payRequestId;
	@Override
	public int tryRedirect() {
		return -1;
	}
	@Override
	public void tessellate() {
		// Hides the sub-header and shows the shared header bar with a back icon and a fixed title.
		super.tessellate();
		FrameReaction fr = ((ChainReaction)board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle("信用卡支付");
	}
	@Override
	public void Active() {
		super.Active();
	}
	@Override
	public void setPayDataWithCard(double payAmount,CreditCard card,double totalAmount,double payedAmount) {
		this.payAmount = payAmount;
		this.totalAmount=totalAmount;
		this.payedAmount=payedAmount;
		this.card = card;
		updateUI();
	}
	private void updateUI() {
		// Two decimals, e.g. 12.5 shows as 12.50.
		text_view_amount_to_pay.setText(String.format("%.2f", payAmount));
		CreditCardInfoFromServer creditCardInfoFromServer = card.getCreditCardInfoFromServer();
		image_view_bank.setImageResource(card.getResId());
		text_view_credit_card_info.setText(card.getName()+"(***"+creditCardInfoFromServer.getLastFourCardId()+")");
		String mobile = creditCardInfoFromServer.getMobile();
		// Keeps the first three digits and everything from index seven on, so 12345678901 shows as
		// 123****8901; the number needs at least seven characters.
		text_view_phone.setText(mobile.substring(0,3)+"****"+mobile.substring(7));
	}
	@Override
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	@Override
	public boolean goBackButtonClick() {
		// The back button returns to the online pay page.
		ViewPagerSwitchReaction vpr = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
		vpr.switchToPage(PayActivity.IDENTITY_ONLINE_PAY_VIEW);
		return false;
	}
	@Override
	public void headerRightButtonClick() {}
	
	@Click(R.id.btn_get_verify_code)
	public void onGetVerifyCodeBtnClick(){
		// Sixty seconds, ticking each second; the timer's constructor locks the button before
		// counting starts.
		MyCountDownTimer timeCounter=new MyCountDownTimer(60000,1000);
		timeCounter.start();//开启倒数计时器 
		// The start time and a requested flag go into the "vc_wap" preferences, and the flag is
		// cleared when the countdown ends.
		PreferencesProvider.saveDataToSharePreferences("vc_wap", "getVerifyCodeTime", System.currentTimeMillis());//存储起始表示
		PreferencesProvider.saveDataToSharePreferences("vc_wap", "already_request_verify_code", true);
		acquireTradeNo();
		// The dialog opens after the request is posted, and the reply handler cancels whichever
		// dialog is current.
		progressDialog = android.app.ProgressDialog.show(getActivity(),"","正在处理中...",false,false);
	}
	@Click(R.id.btn_pay_now)
	public void onPayNowBtnClick() {
		String verifyCode = edit_text_verify_code.getText().toString().trim();
		// Only emptiness is checked after trimming; the code is sent as typed.
		if ("".equals(verifyCode)) {
			BoardUtility.showMiddleToast(getActivity(), "请输入验证码");
		}else{
			CreditCardInfoFromServer creditCardInfoFromServer = card.getCreditCardInfoFromServer();
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("busi_agreement", creditCardInfoFromServer.getBusiAgreement());
			params.put("pay_agreement", creditCardInfoFromServer.getPayAgreement());
			// The trade number set by the trade-number reply; it is null if that reply has not
			// succeeded.
			params.put("tradeno", tradeNo);
			params.put("verify_code",verifyCode);
			NetWorkService.postHttpMessage(TAG_CONFIRM_PAY,this,"onetouch/confirmtrade.htm",params,new DefaultPhaseListener());
			progressDialog = android.app.ProgressDialog.show(getActivity(),"","正在处理中...",false,false);
		}
	}
	private void acquireTradeNo() {
		Map<String,Object> params = new HashMap<String,Object>();
		// Step one of the flow; on success the reply handler chains to acquireVerifyCode.
		params.put("orderId", orderId);
		params.put("payAmount", payAmount);
		NetWorkService.postHttpMessage(TAG_ACQUIRE_TRADE_NO,this,"onetouch/newtrade.htm",params,new DefaultPhaseListener());
	}

	private void acquireVerifyCode() {
		CreditCardInfoFromServer creditCardInfoFromServer = card.getCreditCardInfoFromServer();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("busi_agreement", creditCardInfoFromServer.getBusiAgreement());
		params.put("pay_agreement", creditCardInfoFromServer.getPayAgreement());
		params.put("tradeno", tradeNo);
		NetWorkService.postHttpMessage(TAG_GET_VERIFYCODE,this,"onetouch/verifycode.htm",params,new DefaultPhaseListener());
	}

	@Override
	public void onHttpMessage(int MessageId, Object ExtraInfo,
			JSONObject jsonData, Header[] headers, PhaseListener phase) {
		// The dialog is closed for every reply before parsing, so a JSON error cannot leave it
		// open.
		if (progressDialog!=null) {
			progressDialog.cancel();
		}
		try {
			if (MessageId == TAG_ACQUIRE_TRADE_NO) {
					int code = jsonData.getInt("code");
					// A code of 1 means success; any other code shows the server's msg as a toast.
					if (code==1) {
						JSONObject o = jsonData.getJSONObject("data");
						tradeNo = o.getString("tradeNo");
						payRequestId = o.getString("orderId");
						// Runs only after tradeNo is set, since this request sends it.
						acquireVerifyCode();
					}else {
						BoardUtility.showMiddleToast(getActivity(),jsonData.getString("msg"));
					}
			}else if (MessageId == TAG_GET_VERIFYCODE) {
				// The body of the verify-code reply is not inspected.
				Log.e(TAG, "get verify code");
			}else if (MessageId == TAG_CONFIRM_PAY) {
				Log.e(TAG, "confirm trade");
				int code = jsonData.getInt("code");
				if (code==1) {
					paySuccess();
				}else {
					BoardUtility.showMiddleToast(getActivity(),jsonData.getString("msg"));
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, and no toast is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
	}

	@Override
	public void onError(int MessageId) {
		// Errors only close the dialog; the user sees no message.
		if (progressDialog!=null) {
			progressDialog.cancel();
		}
	}
	private void paySuccess() {
		// switchToPage returns the page it shows, and that page then receives the payment figures
		// and the order id.
		TabPageWidget tpw = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class).switchToPage(PayActivity.IDENTITY_PAY_CONFIRM_VIEW);
		PayConfirmData pcd = tpw.getDataInjector(PayConfirmData.class);
		pcd.setPayConfirmData(payRequestId, payAmount, false,"","",totalAmount,payedAmount);
		OrderId oid = tpw.getDataInjector(OrderId.class);
		oid.setOrderId(orderId);
	}
	
	/**
	 * Locks the verify-code button for the length of the countdown and unlocks it when the
	 * countdown finishes.
	 */
	private class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			btn_get_verify_code.setClickable(false);
			btn_get_verify_code.setBackgroundResource(R.drawable.shape_acquire_verify_code_btn_count_down);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, e.g. 45300 ms remaining displays 45.
			btn_get_verify_code.setText(String.format("%s秒后重新获取",millisUntilFinished / 1000));
		}
		@Override
		public void onFinish() {
			btn_get_verify_code.setText("获取验证码");
			btn_get_verify_code.setClickable(true);
			btn_get_verify_code.setBackgroundResource(R.drawable.button_color);
			// Clearing the flag lets a new code be requested.
			PreferencesProvider.saveDataToSharePreferences("vc_wap", "already_request_verify_code", false);
		}
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
		// The extra info is ignored, and error handling is shared with the single-argument form.
		onError(MessageId);
	}
	/** The back key returns to the first page; the key event is always consumed. */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			goBackButtonClick();
		}
		return true;
	}
	@Override
	public void onPaySuccess() {
		paySuccess();
	}
}
