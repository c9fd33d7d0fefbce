/*
 * Second step of changing the mobile number: the user types a new number, asks for an SMS code for
 * it, then binds it using that code plus the old number and sign handed over by step one.
 * doRegetVC checks the number and opens a custom confirm dialog. Its OK calls doGetVc, which
 * records the request time and number in "vc_wap" and posts sendsmsvc.htm. doReBindMobile checks
 * the number and code and posts dorebindmobile.htm. onHttpMessage routes each reply by tag: a code
 * reply starts the countdown, and a bind success shows a dialog whose OK clears vc_wap, updates
 * the local user record and opens the account view. Active resumes a countdown that is still
 * running from the stored request time.
 */
package com.caltetix.fragment.account;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.RebindMobileInfoData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EFragment(R.layout.activity_rebindmobile2)
public class TabRebindMobile2View extends TabAccountChild implements HeaderReaction,RebindMobileInfoData {
    private static final String TAG = "RebindMobile2Activity";
    /**
     * Same tag values as step one; each view passes itself as the listener, so the tags are only
     * compared within this view's replies.
     */
    private static int tagSendSmsVc = 1;
    private static int tagReBindMobile = 2;

    protected SlidesBoard board;

    @StringRes(R.string.rebind_mobile_2)
    public String rebindMobile2;

    @ViewById(R.id.common_header)
    protected View deprecated_header;
    @ViewById(R.id.relativeLayoutGetVc)
    public View viewGetVc;
    @ViewById
    Button buttonBindNewMobile;

    @ViewById(R.id.textViewGetVc)
    public TextView tvGetVc;

    private MyCountDownTimer timeCounter;
    /**
     * Request time read from vc_wap/getVerifyCodeTime; it is written by either step's doGetVc and
     * reset to 0 by step one's verification.
     */
    private long getVcTime;
    /**
     * Old number and sign come only from setMobileAndSignData; if this view was never given them,
     * both are null when sent.
     */
    private String strOldMobile;
    @ViewById(R.id.editTextMobile)
    public EditText etMobile;
    /**
     * Holds the number from the last doRegetVC or doReBindMobile click; the success dialog's OK
     * handler uses this value for the local update.
     */
    private String strMobile;
    private String strSign;


    @Override
    public void Active() {
        super.Active();
        getVcTime = PreferencesProvider.getLongDataFromSharePreferences("vc_wap", "getVerifyCodeTime");
        // resume the resend countdown if a code was requested less than a minute ago
        if (System.currentTimeMillis() - getVcTime < 60 * 1000) {
            // The timer of an earlier activation stops, so only one drives the label.
            if (timeCounter != null) timeCounter.cancel();
            // Runs only for what is left of the minute: a code asked for 20 s ago gives 60 000 −
            // 20 000 = 40 000 ms.
            timeCounter = new MyCountDownTimer(60 * 1000 - (System.currentTimeMillis() - getVcTime), 1000);
            timeCounter.start();
        }

    }

    @Override
    public void setMobileAndSignData(String oldMobile, String sign) {
        strOldMobile = oldMobile;
        strSign = sign;
    }

    @Override
    public void tessellate() {
        super.tessellate();
        board = (SlidesBoard) super.board;

        board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        if (board.getCurrentHeader() != null) {
            HeaderData hd = board.getCurrentHeader().getDataInjector(HeaderData.class);
            hd.setHeaderTitle("绑定新手机");
            hd.setBackIconVisible(true);
            hd.setRightButtonVisible(false);
        }
        board.switchFooterTo(Peice.PEICE_NONE);

        // The layout's own header is hidden in favour of the board's header bar.
        deprecated_header.setVisibility(View.GONE);

        ViewGroup.LayoutParams param = buttonBindNewMobile.getLayoutParams();
        // Button width is screen width minus 20, e.g. 1080 gives 1060.
        param.width = BoardUtility.getScreenWidth(this.getActivity()) - 20;
        buttonBindNewMobile.setLayoutParams(param);
    }

    @Override
    public boolean goBackButtonClick() {
        // Back returns to step one.
        board.switchBodyTo(EntryActivity.IDENTITY_REBINDMOBILE1_VIEW);
        return false;
    }

    @Override
    public void headerRightButtonClick() {

    }


    @Override
    public synchronized void onError(int MessageId) {

    }

    @Override
    public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data, Header[] cookies, PhaseListener execution) {
        try {
            if (MessageId == tagSendSmsVc) {
                // Full 60 s countdown after a code was sent; the constructor blocks the get-code
                // area.
                timeCounter = new MyCountDownTimer(60 * 1000, 1000);
                timeCounter.start();

                // Keeps the reply's PYCKET_ID cookie under vc_wap/verifyCodeCookie, as step one
                // does.
                PreferencesProvider.saveDataToSharePreferences("vc_wap", "verifyCodeCookie",
                        "PYCKET_ID=" + PreferencesProvider.readCookie(cookies, "PYCKET_ID"));

                TipsDialog dialog = new TipsDialog(this.getActivity(), R.layout.dialog_tips, "验证码已发送");
                dialog.setOnOkClick(null);
            } else if ((MessageId == tagReBindMobile)) {
                // Nothing changes locally until the user presses OK on this dialog.
                TipsDialog dialog = new TipsDialog(this.getActivity(), R.layout.dialog_tips, "请使用手机号登陆租房宝", "手机绑定成功");
                dialog.setOnOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops the vc_wap preference data, including the request time, number and
                        // cookie stored by both steps.
                        PreferencesProvider.deleteDataFromSharePreferences("vc_wap");
                        long user_id = PreferencesProvider.getCurrentUserId();
                        DBHelper dbprovider = DataProvider.getDBProvider();
                        // Updates the locally stored user record for the current user id from the
                        // old number to the new one.
                        UserService.updateUserMobile(dbprovider,user_id, strMobile, strOldMobile);
                        board.switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
                    }
                });
            }
        } catch (Exception ex) {
            Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", ex.getMessage()));
        }
    }

    @Click(R.id.relativeLayoutGetVc)
    protected void doRegetVC() {
        strMobile = etMobile.getText().toString();
        // Accepts 11 digits starting 13, 14, 15, 17 or 18: "13812345678" passes, "16812345678" or
        // "1381234567" shows the toast.
        if (StringUtil.isNullOrWhiteSpace(strMobile) || !ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
            BoardUtility.showMiddleToast(TabRebindMobile2View.this.getActivity(), "请输入正确的手机号码");
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).create();
        // show() comes before setContentView, so the custom layout replaces the content the dialog
        // sets up when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);

        TextView tvMobile = (TextView)window.findViewById(R.id.textViewMobile);
        // Reads the field again, which gives the same text as the check above.
        strMobile = etMobile.getText().toString();
        tvMobile.setText(strMobile);

        View btncancle = window.findViewById(R.id.buttonNegative);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        View btnOk = window.findViewById(R.id.buttonPositive);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request and then closes the dialog; Cancel only closes it.
                doGetVc();
                dialog.cancel();
            }
        });
    }

    private void doGetVc() {
        PreferencesProvider.saveDataToSharePreferences("vc_wap", "getVerifyCodeTime", System.currentTimeMillis());
        //记录获取验证码的手机号码
        PreferencesProvider.saveDataToSharePreferences("vc_wap", "verifyCodeMobile", strMobile);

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

    @Click(R.id.buttonBindNewMobile)
    protected void doReBindMobile() {
        strMobile = etMobile.getText().toString();
        if (StringUtil.isNullOrWhiteSpace(strMobile) || !ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
            BoardUtility.showMiddleToast(TabRebindMobile2View.this.getActivity(), "请输入正确的手机号码");
            return;
        }
        // This page's own field: other pages of the board hold views with the same id.
        EditText edVerifyCode = (EditText) getView().findViewById(R.id.editTextVerifyCode);
        String strVerifyCode = edVerifyCode.getText().toString();
        // Same code rule as step one: 4 to 6 ASCII letters or digits.
        if (StringUtil.isNullOrWhiteSpace(strVerifyCode) || !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVerifyCode)) {
            BoardUtility.showMiddleToast(TabRebindMobile2View.this.getActivity(), "请输入正确的验证码");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", strMobile);
        params.put("verifyCode", strVerifyCode);
        // The sign and old number from step one go with the new number and code in the same
        // request.
        params.put("sign", strSign);
        params.put("oldMobile", strOldMobile);

        NetWorkService.postHttpMessage(
                tagReBindMobile,
                this,
                "account/dorebindmobile.htm",
                params,
                new DefaultPhaseListener());
    }


    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The get-code area stays unclickable from creation until onFinish.
            viewGetVc.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left by integer division: 39 800 ms shows as 39.
            tvGetVc.setText(String.format("重新发送(%s)", millisUntilFinished / 1000));
            tvGetVc.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.font_black));
        }

        @Override
        public void onFinish() {
            viewGetVc.setClickable(true);
            tvGetVc.setText("重新发送");
            tvGetVc.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void onError(int MessageId, Object extraInfo) {

    }
}
