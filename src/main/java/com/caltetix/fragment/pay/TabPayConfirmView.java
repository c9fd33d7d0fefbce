/*
 * Shows the outcome of submitting a payment, with a 30-second countdown while the request runs and
 * a success or failure panel afterwards. setPayConfirmData has to be called before setOrderId,
 * because setOrderId stores the order id and immediately sends the request with the stored request
 * id, name and ID number. On success it records the real-name state for a first payment, adds this
 * amount to the running total, and after two seconds either closes the activity with RESULT_OK
 * when the order is fully paid or returns to the online pay page with the new totals. Errors hide
 * the waiting panel and show the failure panel.
 */
package com.caltetix.fragment.pay;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.game.UMGameAgent;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.PayActivity;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.OrderId;
import com.caltetix.puzzleboard.datainjector.PayAmountData;
import com.caltetix.puzzleboard.datainjector.PayConfirmData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.shared.UploadPictureManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_payconfirm)
public class TabPayConfirmView extends TabPageWidget implements PayConfirmData,OrderId,HttpMsgMappingCallback,HeaderReaction {

	@StringRes(R.string.pay_confirm)
	String strPayConfirm;

	@ViewById
	RelativeLayout relativeLayoutWaiting;
	@ViewById
	RelativeLayout relativeLayoutSuccess;
	@ViewById
	RelativeLayout relativeLayoutFail;

	@ViewById
	TextView textViewCount;
	@ViewById
	TextView textViewFail;

	/**
	 * Replaced on each request; the network callbacks call its onFinish directly to hide the
	 * waiting panel early.
	 */
	private MyCountDownTimer timeCounter;
	private long orderId;
	private String payRequestId;
	private double payAmount;
	private DBHelper dbHelper;
	private static final String TAG = "PayConfirmActivity";
	private boolean isFirstPay;
	private String username;//第一次支付传进来的认证姓名
	private String idCard;//第一次支付传进来的身份证号码
	private double totalAmount;
	private double payedAmount;

	private User user;
	
	private static int TAG_FIRST_REQUEST = 1;
	
	public int tryRedirect() {return -1;};
	@Override
	public void tessellate() {
		super.tessellate();
		super.tessellate();
		FrameReaction fr  = ((ChainReaction) board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle("支付确认");
	}

	public void Active() {
		super.Active();
	}
	
	private void processNetPay() {
		// The page is reused: a new confirmation starts with the waiting panel only, and the
		// previous visit's timer no longer hides it.
		if(timeCounter != null) timeCounter.cancel();
		relativeLayoutWaiting.setVisibility(View.VISIBLE);
		relativeLayoutSuccess.setVisibility(View.GONE);
		relativeLayoutFail.setVisibility(View.GONE);
		// Values not yet supplied through setPayConfirmData are sent as unset or as left from a
		// previous visit.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		params.put("payRequestId", payRequestId);
		params.put("username",username);
		params.put("idCard",idCard);
		NetWorkService.postHttpMessage(0, this, "payrent/processnetpay.htm", params,new DefaultPhaseListener());
		// 30 s with 1 s ticks; onTick shows the whole seconds left, so 29500 ms appears as 29s.
		timeCounter = new MyCountDownTimer(30000, 1000);
		timeCounter.start();
	}
	
	@Click(R.id.button_pay_failed_goback)
	void rePay(){
		getActivity().finish();
	}
	
	/**
	 * 接收OrderId
	 */
	@Override
	public void setOrderId(long orderId) {
		// Setting the order id is what starts the payment request.
		this.orderId = orderId;
		processNetPay();
	}
	
	/**
	 * 本次支付相关数据
	 */
	@Override
	public void setPayConfirmData(String payRequestId,double payAmount, boolean isFirstPay, String userName,
			String idCard,double totalAmount,double payedAmount) {
		this.payAmount = payAmount;
		this.payRequestId = payRequestId;
		this.isFirstPay = isFirstPay;
		this.username = userName;
		this.idCard = idCard;
		this.totalAmount = totalAmount;
		this.payedAmount = payedAmount;
	}
	
	@Override
	public void onHttpMessage(int MessageId,Object ExtraInfo,JSONObject jsonData, Header[] cookies, PhaseListener phase) {
		try {
			// Logged first, so the event is sent even if a later step throws.
			UMGameAgent.onEvent(getActivity(), "PaySuccess");
			if(isFirstPay){
				//是首次支付,需要保存认证信息
				UserService.setUserRealNameState(DataProvider.getDBProvider(), PreferencesProvider.getCurrentUserId(), username, idCard, RealNameStateEnum.Pass.getValue());
			}
			UploadPictureManager.getInstance().needToRefreshHomePageOrderList(true);
			// Calling onFinish only hides the waiting panel; the timer keeps running and hides it
			// again when it ends.
			timeCounter.onFinish();
			relativeLayoutSuccess.setVisibility(View.VISIBLE);
			// For example, paid 100 plus this 50 gives 150, summed through the project's
			// BigDecimal helper.
			payedAmount = BigDecimal.getInstance(payedAmount).add(payAmount).doubleValue();
			// Exact equality decides the branch: with total 200 and paid 150, the user goes back
			// to pay the remaining 50.
			if(payedAmount==totalAmount){
				//完全还清了此订单
				UMGameAgent.onEvent(getActivity(), "OrderPayed");
				// The two-second delay keeps the success panel visible before the activity closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}, 2000);
			}else{
				//返回继续支付
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Sends the updated totals and the same order id back to the online pay
						// page.
						ViewPagerSwitchReaction vpr  = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class);
						TabPageWidget tpw = vpr.switchToPage(PayActivity.IDENTITY_ONLINE_PAY_VIEW);
						PayAmountData payData = tpw.getDataInjector(PayAmountData.class);
						payData.setPayAmountData(totalAmount, payedAmount);
						OrderId orderIdData = tpw.getDataInjector(OrderId.class);
						orderIdData.setOrderId(orderId);
					}
				}, 2000);
			}
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s",e.getMessage()));
		}
	}
	
	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}
	/**
	 * Serves both error callbacks: it hides the waiting panel, clears the failure text and shows
	 * the failure panel.
	 */
	@Override
	public void onError(int MessageId) {
		timeCounter.onFinish();
		textViewFail.setText("");
		relativeLayoutFail.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean goBackButtonClick() {
		getActivity().finish();
		return false;
	}
	
	@Override
	public void headerRightButtonClick() {
		
	}
	
	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			textViewCount.setText(String.format("请稍等(%ss)",millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			relativeLayoutWaiting.setVisibility(View.GONE);
		}
	}
	@Override
	public void onError(int MessageId, Object extraInfo) {
		// Ignores the extra info and reuses the single-argument handler.
		onError(MessageId);
	}
}
