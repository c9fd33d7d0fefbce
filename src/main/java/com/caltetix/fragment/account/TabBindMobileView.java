/*
 * Shows and binds a mobile number for the logged-in user in two steps: ask for an SMS verification
 * code, then send the code with the number. Active loads the user and reads the time of the last
 * code request from the "vc_wap" preferences. If that request was less than 60 seconds ago, it
 * resumes a countdown that keeps the get-code area unclickable. doRegetVc checks the number and
 * asks for confirmation, then doGetVc saves the request time and posts the SMS request.
 * onHttpMessage tells the two responses apart by the request tag: a code response starts the
 * cooldown and saves the session cookie, and a bind response shows a success dialog whose OK
 * clears the saved data and stores the number locally.
 */
package com.caltetix.fragment.account;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements HeaderReaction so the shared header bar's back and right-button events reach this
 * fragment.
 */
@EFragment(R.layout.activity_bindmobile)
public class TabBindMobileView extends TabAccountChild implements HeaderReaction{
	private static final String TAG = "BindMobile1Activity";
	
	/**
	 * Passed as the message id to postHttpMessage and compared in onHttpMessage to tell a code
	 * response from a bind response.
	 */
	private static int tagSendSmsVc = 1;
	private static int tagBindMobile = 2;
	
	@StringRes(R.string.sms_send)
	String smsSend;
	
	@StringRes(R.string.bind_mobile)
	String bindMobile;
	
	@StringRes(R.string.success_bind_mobile)
	String successBindMobile;
	
	@StringRes(R.string.wrong_vc)
	String wongVc;
	
	@StringRes(R.string.re_send_sms)
	String reSendSms;

	@ColorRes(R.color.blue)
	int colorBlue;
	
	@ColorRes(R.color.font_black)
	int colorFontBlack;
	
	@ViewById
	Button buttonBindMobile;
	
	@ViewById(R.id.editTextMobile)
	TextView editTextMobile;
	
    @ViewById(R.id.relativeLayoutGetVc)
    View viewGetVc;
	@ViewById(R.id.textViewGetVc)
	TextView tvGetVc;
	
	/**
	 * Number sent in both requests; set from the stored user number in Active or from the edit
	 * text in doRegetVc, and null until one of them runs.
	 */
	private String strMobile;
	private DBHelper dbHelper;
	private long userId;
	private MyCountDownTimer timeCounter;
	/**
	 * Epoch milliseconds of the last code request, read back from preferences so the cooldown
	 * survives leaving and re-entering the fragment.
	 */
	private long getVcTime = 0;
	/**
	 * Hides the inherited board field with a SlidesBoard-typed copy that is assigned in
	 * tessellate.
	 */
	protected SlidesBoard board;

    @ViewById(R.id.common_header)
    protected View deprecated_header;

	/**
	 * Drives the 60-second resend cooldown on the get-code label.
	 */
	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Clickability is turned off when the timer is built rather than when start is called.
			viewGetVc.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 59,400 ms left shows "(59)".
			tvGetVc.setText(String.format("%s(%s)", reSendSms,
					millisUntilFinished / 1000));
			tvGetVc.setTextColor(colorFontBlack);
		}

		@Override
		public void onFinish() {
			// Only the end of the countdown makes the get-code area clickable again.
			viewGetVc.setClickable(true);
			tvGetVc.setText(reSendSms);
			tvGetVc.setTextColor(colorBlue);
		}
	}
	
	@Override
	public void tessellate()
	{
	    super.tessellate();
	    // Every later use of board in this class goes through this cast copy.
	    board = (SlidesBoard)super.board;
	    board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        // The title and buttons are set only when the board actually has a header after the
        // switch.
        if (board.getCurrentHeader() != null)
        {
            HeaderData hd =
                    board.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle( "账户安全" );

            hd.setBackIconVisible(true);
            hd.setRightButtonVisible( false );
        }
	    board.switchFooterTo(Peice.PEICE_NONE);
        // The layout's own header is hidden because the board's header bar is used instead.
        deprecated_header.setVisibility( View.GONE );

        ViewGroup.LayoutParams param =
                buttonBindMobile.getLayoutParams();
        // LayoutParams width is in pixels, so a 1080-pixel-wide screen gives a 1060-pixel button.
        param.width = BoardUtility.getScreenWidth(this.getActivity())-20;
        buttonBindMobile.setLayoutParams( param );
	}
	
	@Override
	public boolean goBackButtonClick(){
	    board.switchBodyTo( 8 );
	    return false;
	}

	@Override
	public void headerRightButtonClick() {
		//do nothing
	}
	
	@Override
	public void Active()
	{
	    super.Active();
		// User id and database helper are fetched again on each activation, not cached from an
		// earlier one.
		userId = PreferencesProvider.getCurrentUserId();
		dbHelper = DataProvider.getDBProvider();
		User loggedUser = UserService.getUserFromDbByUserId(dbHelper, userId);
		// A number already stored for the user is shown and locked, so it is the one that gets
		// bound. Without one, strMobile keeps the number a code was last requested for.
		if(!StringUtil.isNullOrWhiteSpace(loggedUser.getMobile()))
		{
			strMobile = loggedUser.getMobile();
			editTextMobile.setText(strMobile);
			editTextMobile.setEnabled(false);
		}

		getVcTime = PreferencesProvider.getLongDataFromSharePreferences("vc_wap", "getVerifyCodeTime");
		// Example: a request made 15,000 ms ago passes this check, and the timer below runs for
		// the remaining 45,000 ms.
		if ((System.currentTimeMillis() - getVcTime) < (60 * 1000))
		{
			// The timer of an earlier activation stops, so only one drives the label.
			if (timeCounter != null) timeCounter.cancel();
			timeCounter = new MyCountDownTimer((60 * 1000)- (System.currentTimeMillis() - getVcTime), 1000);
			timeCounter.start();
		}		
	}
	
	@Click(R.id.buttonBindMobile)
	protected void doBindMobile()
	{
		// The code field is looked up in the view at click time instead of being injected like the
		// other views.
		EditText edVerifyCode = (EditText) getView().findViewById(R.id.editTextVerifyCode);
		String strVerifyCode = edVerifyCode.getText().toString();
		// The code must be 4 to 6 ASCII letters or digits; anything else shows a toast and sends
		// nothing.
		if (StringUtil.isNullOrWhiteSpace(strVerifyCode)
				|| !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVerifyCode)) {
			BoardUtility.showMiddleToast(getActivity(), wongVc);
			return;
		}
	
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", strMobile);			
		params.put("verifyCode", strVerifyCode);
		// The reply arrives in onHttpMessage under tagBindMobile.
		NetWorkService.postHttpMessage(tagBindMobile, this , "account/dobindmobile.htm", params, new DefaultPhaseListener());
	}		

	@Click(R.id.relativeLayoutGetVc)
	protected void doRegetVc()
	{
		// Read on every click, so this overwrites strMobile even when Active put the stored number
		// there.
		strMobile = editTextMobile.getText().toString();
		// Accepts 11 digits starting with 13, 14, 15, 17 or 18; "15912345678" passes and
		// "16912345678" does not.
		if (StringUtil.isNullOrEmpty(strMobile)
				|| !ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$",
						strMobile)) {
			BoardUtility.showMiddleToast(getActivity(), "请输入一个正确的手机号");
		}
		else
		{
            // Shows the number in a confirm dialog, and the code is requested only when OK is
            // pressed.
            ConfirmDialog send_sms_dlg =
            ConfirmDialog.create2btnDialog( this.getActivity(),
                    R.layout.dialog_confirm, strMobile );

            send_sms_dlg.showSmsSendTo();
            send_sms_dlg.setOnCancelClick( null );
            send_sms_dlg.setOnOkClick(new View.OnClickListener() {
                @Override
                public void onClick( View view )
                {
                    doGetVc();
                }
            });
		}
	}
	
	private void doGetVc() {
		// The time is saved before the post, so the cooldown resumes on the next Active even if
		// this request gets no success response.
		PreferencesProvider.saveDataToSharePreferences("vc_wap",
				"getVerifyCodeTime", System.currentTimeMillis());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", strMobile);
		params.put("uniqueMobile", "True");
		NetWorkService.postHttpMessage(tagSendSmsVc, this, "sendsmsvc.htm", params,
				new DefaultPhaseListener());
	}

	/**
	 * Errors are ignored: no timer starts and the label stays as it is.
	 */
	@Override
	public synchronized void onError(int MessageId) {
	}

	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo,
			JSONObject data, Header[] cookies, PhaseListener execution) {
		try {
			// Throws if "data" is missing or is not an array, so neither branch runs and only a
			// warning is logged.
			data.getJSONArray("data");
			if (MessageId == tagSendSmsVc) {
				// A fresh response always starts the full 60 seconds, unlike the partial time
				// resumed in Active.
				timeCounter = new MyCountDownTimer(60 * 1000, 1000);
				timeCounter.start();
				//save cookies
				PreferencesProvider.saveDataToSharePreferences("vc_wap",
						"verifyCodeCookie",
						"PYCKET_ID=" + PreferencesProvider.readCookie(cookies, "PYCKET_ID"));
				
				TipsDialog dialog = new TipsDialog( getActivity(), 
				        R.layout.dialog_tips, smsSend );
				dialog.setOnOkClick( null );
			}
			else if (MessageId == tagBindMobile) {
				// The local number is updated only when the success dialog's OK is pressed, not
				// when the response arrives.
				final TipsDialog dialog = new TipsDialog( 
				        getActivity(), R.layout.dialog_tips, successBindMobile );
				dialog.show();
				dialog.setOnOkClick( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        //delete temp data
                        PreferencesProvider
                            .deleteDataFromSharePreferences("vc_wap");
                        UserService.updateUserMobile(dbHelper, userId, strMobile);
                    }
                });
			}
		} catch (Exception e) {
			// Any exception in either branch is logged as a warning and otherwise ignored.
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", e.getMessage()));
		}
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
	} 
}
