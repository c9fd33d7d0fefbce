/*
 * First step of changing the account's mobile number: it shows the old number passed in through
 * setMobileAndSignData, lets the user ask for an SMS code for it, and sends that code to the
 * server. A tap on the get-code area opens a confirm dialog, and OK calls doGetVc, which posts
 * sendsmsvc.htm tagged tagSendSmsVc. The verify button checks the code and posts the verification
 * tagged tagVerifyOldMobile. onHttpMessage tells the two replies apart by tag. After verification
 * it keeps the returned sign, updates the "vc_wap" preferences, and moves the board to the second
 * step with the mobile and sign. Both requests send strMobile, which only setMobileAndSignData
 * assigns.
 */
package com.caltetix.fragment.account;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.activity.EntryActivity;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.RebindMobileInfoData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_rebindmobile1)
public class TabRebindMobile1View extends TabAccountChild implements HeaderReaction,RebindMobileInfoData {
    private static final String TAG = "RebindMobile1Activity";
    /**
     * Tags passed to postHttpMessage and checked in onHttpMessage to tell which request a reply
     * answers; this view passes itself as the listener.
     */
    private static int tagSendSmsVc = 1;
    private static int tagVerifyOldMobile = 2;
    private String strMobile;
    /**
     * Read from the "data" field of the verify reply; it stays null if that read fails and is
     * still forwarded to the next step.
     */
    private String sign;


    protected SlidesBoard board;
    private MyCountDownTimer timeCounter;
    @ViewById
    Button buttonVerifyOldMobile;

    @ViewById(R.id.common_header)
    protected View deprecated_header;

    @ViewById(R.id.relativeLayoutGetVc)
    View viewGetVc;

    @ViewById(R.id.textViewGetVc)
    TextView tvGetVc;

    @ViewById(R.id.textViewMobile)
    TextView tvMobile;

    @ViewById
    EditText editTextVerifyCode;

    @StringRes(R.string.rebind_mobile_1)
    String rebindMobile1;

    @StringRes(R.string.sms_send)
    String smsSend;

    @StringRes(R.string.re_send_sms)
    String reSendSms;

    @StringRes(R.string.wrong_vc)
    String wongVc;

    private long getVcTime = 0;

    @Override
    public void tessellate() {
        super.tessellate();
        // Narrows the inherited board to SlidesBoard once, so later header, footer and body
        // switches can use it.
        board = (SlidesBoard) super.board;

        board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        if (board.getCurrentHeader() != null){
            HeaderData hd = board.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle("验证旧手机");
            hd.setBackIconVisible(true);
            hd.setRightButtonVisible(false);
        }
        board.switchFooterTo(Peice.PEICE_NONE);

        // The layout's own header is hidden because the board's shared header bar, set up above,
        // takes its place.
        deprecated_header.setVisibility(View.GONE);

        ViewGroup.LayoutParams param = buttonVerifyOldMobile.getLayoutParams();
        // Stretches the button to screen width minus 20, e.g. 720 gives 700.
        param.width = BoardUtility.getScreenWidth(this.getActivity())-20;
        buttonVerifyOldMobile.setLayoutParams(param);
    }

    @Override
    public boolean goBackButtonClick() {
        board.switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
        return false;
    }

    @Override
    public void headerRightButtonClick() {

    }

    @Override
    public void Active() {
        super.Active();
    }

    @Override
    public synchronized void onError(int MessageId) {

    }

    @Override
    public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data,
    		Header[] cookies, PhaseListener execution) {
        try{
            if (MessageId == tagSendSmsVc){
                // A 60 000 ms countdown ticking every 1 000 ms; its constructor makes the get-code
                // area unclickable until onFinish.
                timeCounter = new MyCountDownTimer(60*1000, 1000);
                timeCounter.start();

                // Saves the reply's PYCKET_ID cookie as "PYCKET_ID=<value>" under
                // vc_wap/verifyCodeCookie.
                PreferencesProvider.saveDataToSharePreferences("vc_wap","verifyCodeCookie",
                        "PYCKET_ID="+PreferencesProvider.readCookie(cookies, "PYCKET_ID"));

                TipsDialog dialog = new TipsDialog(this.getActivity(),R.layout.dialog_tips,smsSend);
                dialog.setOnOkClick(null);
            }else if ((MessageId == tagVerifyOldMobile)){
                try{
                    // A failed read is only logged, so the flow goes on with sign as it was.
                    sign = data.getString("data");
                }catch(Exception ex){
                    Log.w(TAG, String.format("doOnNetWordSuccess failed:%s", ex.getMessage()));
                }

                // getVerifyCodeTime is reset to 0 so that the second step's Active sees a request
                // time far in the past (now − 0 is far above 60 000) and starts no countdown left
                // over from this page.
                PreferencesProvider.saveDataToSharePreferences("vc_wap","verifyMobileTime",System.currentTimeMillis());
                PreferencesProvider.saveDataToSharePreferences("vc_wap","getVerifyCodeTime",0);

                // hand the verified old mobile and its sign to the next step
                Widget widget = board.switchBodyTo(EntryActivity.IDENTITY_REBINDMOBILE2_VIEW);
                // The next view receives the old number and sign through its own
                // setMobileAndSignData.
                RebindMobileInfoData infoData = widget.getDataInjector(RebindMobileInfoData.class);
                infoData.setMobileAndSignData(strMobile, sign);
            }
        }catch(Exception ex){
            // Any failure here is only logged; the user sees no message.
            Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", ex.getMessage()));
        }
    }

    @Click(R.id.buttonVerifyOldMobile)
    protected void doVerifyOldMobile(){
        String strVerifyCode = editTextVerifyCode.getText().toString();
        // The code must be 4 to 6 ASCII letters or digits: "12a4" passes, while "123" or "1234567"
        // shows the wrong-code toast and sends nothing.
        if (StringUtil.isNullOrWhiteSpace(strVerifyCode) || !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$",strVerifyCode))
        {
            BoardUtility.showMiddleToast(TabRebindMobile1View.this.getActivity(),wongVc);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", strMobile);
        params.put("verifyCode", strVerifyCode);

        NetWorkService.postHttpMessage(
                tagVerifyOldMobile,
                this,
                "account/verifyrebindoldmobile.htm",
                params,
                new DefaultPhaseListener());
    }

    @Click(R.id.relativeLayoutGetVc)
    protected void doRegetVc(){
        // The confirm dialog shows the number as formatted by StringUtil.getMobileString; nothing
        // is sent unless the user presses OK.
        ConfirmDialog send_sms_dlg = ConfirmDialog.create2btnDialog(TabRebindMobile1View.this.getActivity(),R.layout.dialog_confirm,StringUtil.getMobileString(strMobile));
        send_sms_dlg.showSmsSendTo();
        send_sms_dlg.setOnCancelClick(null);
        send_sms_dlg.setOnOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetVc();
            }
        });
    }

    private void doGetVc(){
        // The request time is saved before the post, so it is recorded even if the request then
        // fails.
        PreferencesProvider.saveDataToSharePreferences("vc_wap","getVerifyCodeTime",System.currentTimeMillis());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", strMobile);
        params.put("excludeSelfLoginCode", "True");

        NetWorkService.postHttpMessage(
                tagSendSmsVc,
                this,
                "sendsmsvc.htm",
                params,
                new DefaultPhaseListener());
    }


    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Clickability is turned off when the timer is built, not when start() is called.
            viewGetVc.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: 45 300 ms shows as "(45)".
            tvGetVc.setText(String.format("%s(%s)", reSendSms, millisUntilFinished / 1000));
            tvGetVc.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.font_black));
        }

        @Override
        public void onFinish() {
            // Only here does the get-code area become clickable again, once the full count has
            // run.
            viewGetVc.setClickable(true);
            tvGetVc.setText(reSendSms);
            tvGetVc.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void setMobileAndSignData(String oldMobile, String sign) {
        strMobile = oldMobile;
        // Keeps the number for both requests and shows it on screen.
        tvMobile.setText(oldMobile);
    }

    @Override
    public void onError(int MessageId, Object extraInfo) {

    }
}
