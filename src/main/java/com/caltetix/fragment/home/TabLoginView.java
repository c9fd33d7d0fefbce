/*
 * Signs a user in from a page of the app's slide board, in one of four ways: password, SMS code,
 * QQ or Weibo. Password and code logins check the typed fields and post straight to the server.
 * The QQ and Weibo paths first run the SDK authorization and fetch the profile's name and photo
 * into shared fields, then post from a main-thread handler through doThirdLogin. Every response
 * returns to onHttpMessage, which tells the paths apart by the message id used when posting. For a
 * login it stores the user and bank list locally, saves the session cookie and user id, and
 * switches the board back.
 */
package com.caltetix.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.login.Active51User1Activity_;
import com.caltetix.activity.login.GetPwd1Activity_;
import com.caltetix.activity.login.Registe1Activity_;
import com.caltetix.activity.login.RegisterSuccessActivity_;
import com.caltetix.core.enums.UserFromEnum;
import com.caltetix.core.util.AccessTokenKeeper;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.core.util.VerifyCodeCountDownTimer;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dialog.ProgressDialog;
import com.caltetix.entity.WeiboUser;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.ProgressDialogPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.TabSelectors;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation processor binds the layout and injects the views and string resources below
 * before the AfterViews method runs, so none of them can be used in onCreate.
 */
@EFragment(R.layout.frag_tab_login_view)
public class TabLoginView extends TabPageWidget implements HttpMsgMappingCallback, HeaderReaction {
    private static final String TAG = "TabLoginView";
    @ViewById
    TextView editTextMobile;

    @ViewById
    TextView TextViewGetVcode;

    @ViewById
    EditText editVerifyCode;

    @ViewById
    Button BtnLogin;

    @ViewById(R.id.editPassword)
    EditText editTextPassword;

    @ViewById(R.id.editLoginCode)
    EditText editTextLoginCode;

    @ViewById
    RelativeLayout relativeLayoutGetVCode;

    @ViewById
    LinearLayout linearLayoutPwdLogin;

    @ViewById
    LinearLayout linearLayoutVcodeLogin;

    @StringRes(R.string.login)
    String login;

    @StringRes(R.string.btn_registe)
    String registe;

    @StringRes(R.string.wrong_login_code)
    String wrongLoginCode;

    @StringRes(R.string.wrong_pwd)
    String wrongPwd;

    ProgressDialog progressDialog;
    /**
     * Chooses which form doLogin submits; the tab selector callbacks set in onViewCreated flip it
     * together with the visibility of the two form containers.
     */
    private boolean isPwdLogin = true;
    private int screenWidth;
    /**
     * Built in onCreate and passed to every post so that a progress dialog wraps each request;
     * onMessageProcessed finishes it.
     */
    private ProgressDialogPhaseListener phaseListener = null;
    /**
     * One table shared by password and third-party logins; each of them clears it before filling
     * it, so keys from an earlier request are not sent again.
     */
    private Hashtable<String, Object> http_params = new Hashtable<>();

    /**
     * Login name handed to UserService when the response is stored. It is set from the typed login
     * code, the mobile number or a fixed QQ/Weibo label before the request goes out, because
     * onHttpMessage reads it later.
     */
    private String strLoginCode;
    private TabSelectors tabSelectors;
    //QQ登录
    public static String MY_APP_ID = "YOUR_QQ_APP_ID";
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.rental-portal.example";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    /**
     * 用于获取qq用户信息
     */
    private UserInfo mInfo;
    private String openId;
    /**
     * Static, so one Tencent instance is created in onCreate and reused by later instances of this
     * fragment.
     */
    public static Tencent mTencent;
    /**
     * Weibo user id parsed from the access token in AuthListener and read later by weiboHandler as
     * the openId.
     */
    private long uid;
    /**
     * photo and name are filled by the QQ or Weibo profile callbacks and sent with whichever
     * third-party login runs next.
     */
    private String photo;
    private String name;
    private SsoHandler mSsoHandler;

    /**
     * Ids tag each request so onHttpMessage knows what answered. Any id other than
     * MSG_ID_GET_VERIFY_CODE and MSG_ID_DO_LOGIN takes the third-party branch, so both QQ and Sina
     * logins are handled the same way there.
     */
    public static final int MSG_ID_DO_LOGIN = 1;
    public static final int MSG_ID_SINA_LOGIN = 2;
    public static final int MSG_ID_QQ_LOGIN = 3;
    public static final int MSG_ID_GET_VERIFY_CODE = 4;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e(TAG, "hide");
        } else {
            Log.e(TAG, "show");
        }
    }

    @Override
    @Trace
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void Active() {

    }

    @Override
    public void DeActive() {

    }

    /**
     * Runs after view injection. The login button and both form containers are sized to the screen
     * width minus 20 pixels, so a 1080-pixel-wide screen gives 1060. The same LayoutParams object
     * is set on both forms, so they share one width.
     */
    @AfterViews
    @Override
    public void onViewCreated() {
        Log.e(TAG, "ViewCreated");
        screenWidth = BoardUtility.getScreenWidth(this.getActivity());
        ViewGroup.LayoutParams param = BtnLogin.getLayoutParams();
        param.width = screenWidth - 20;
        BtnLogin.setLayoutParams(param);
        param = linearLayoutPwdLogin.getLayoutParams();
        param.width = screenWidth - 20;
        linearLayoutPwdLogin.setLayoutParams(param);
        linearLayoutVcodeLogin.setLayoutParams(param);

        // The tab selector is in the hosting activity's layout, not this fragment's, so it is
        // looked up through getActivity and needs the fragment attached.
        tabSelectors = (TabSelectors) getActivity().findViewById(R.id.tabSelectors);
        tabSelectors.init("密码登录", "手机验证码登录", new OptionMenuOnClickListener() {
            @Override
            public void onView2Click() {
                linearLayoutPwdLogin.setVisibility(View.GONE);
                linearLayoutVcodeLogin.setVisibility(View.VISIBLE);
                isPwdLogin = false;
            }
            @Override
            public void onView1Click() {
                linearLayoutPwdLogin.setVisibility(View.VISIBLE);
                linearLayoutVcodeLogin.setVisibility(View.GONE);
                isPwdLogin = true;
            }
        });

    }
    /**
     * Sets up the board around this page: the entry header with a back icon, a title and a
     * right-hand register link (handled by headerRightButtonClick), and no footer.
     */
    @Override
    public void tessellate() {
        SlidesBoard sboard = (SlidesBoard) board;
        sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
        HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);

        if (sboard.getCurrentHeader() != null) {
            hd.setBackIconVisible(true);
            hd.setHeaderTitle("登录");
            hd.setRightTitle("免费注册");

        }
        sboard.switchFooterTo(Peice.PEICE_NONE);
    }

    @Override
    public int tryRedirect() {
        return IDENTITY_NO_REDIRECT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, after the activity is attached; every postHttpMessage call
        // below reuses it.
        phaseListener = new ProgressDialogPhaseListener(this.getActivity(), "");
        //QQ
        if (mTencent == null) {
            // The app id is only used on first creation; later fragments keep the existing static
            // instance.
            mTencent = Tencent.createInstance(MY_APP_ID, getActivity());
        }
    }

    @Override
    public synchronized void onError(int MessageId) {
    }

    /**
     * Runs for every successful response. The verify-code branch returns early and all other ids
     * are treated as a finished login. If data, userPersonal or bankList is missing, the JSON call
     * throws and is only logged, so nothing is stored and the board does not switch.
     */
    @Override
    public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data, Header[] cookies, PhaseListener execution) {
        if (data == null) {
            BoardUtility.showToast(this.getActivity(), this.getString(R.string.WRONG_RESPONSE_FROM_SERVER), Toast.LENGTH_SHORT);
            return;
        }

        try {
            //发送验证码逻辑
            if (MessageId == MSG_ID_GET_VERIFY_CODE) {
                //做个一分钟倒计时
                VerifyCodeCountDownTimer timeCounter = new VerifyCodeCountDownTimer(relativeLayoutGetVCode, TextViewGetVcode, 60000L, 1000L);
                timeCounter.start();
                // The PYCKET_ID cookie from the send-code response is kept in the vc_wap
                // preferences as a "PYCKET_ID=value" string under verifyCodeCookie.
                PreferencesProvider.saveDataToSharePreferences("vc_wap", "verifyCodeCookie", "PYCKET_ID=" + PreferencesProvider.readCookie(cookies, "PYCKET_ID"));
                new TipsDialog(getActivity(), R.layout.dialog_tips, "验证码已发送").setOnOkClick(null);
                return;
            }

            boolean redirectToRegisterSuccessActivity = false;
            // third_login records whether this session came from password or code login (false) or
            // from QQ or Weibo (true).
            if (MessageId == MSG_ID_DO_LOGIN) {
                PreferencesProvider.saveDataToSharePreferences("login_wap", "third_login", false);
            } else {
                PreferencesProvider.saveDataToSharePreferences("login_wap", "third_login", true);
                // isThirdRegiste is compared to "true" without regard to case; when it matches,
                // RegisterSuccessActivity_ is opened after the board has switched.
                String isThridRegiste = data.getJSONObject("data").getString("isThirdRegiste");
                if (!TextUtils.isEmpty(isThridRegiste) && "true".equalsIgnoreCase(isThridRegiste)) {
                    redirectToRegisterSuccessActivity = true;
                }
                // Third-party users typed no login code, so a fixed label for the provider takes
                // its place in strLoginCode.
                if (MessageId == MSG_ID_QQ_LOGIN) {
                    strLoginCode = "QQ登录用户";
                } else {
                    strLoginCode = "微博登录用户";
                }
            }

            JSONObject userJson = data.getJSONObject("data").getJSONObject("userPersonal");
            JSONArray bankListJson = data.getJSONObject("data").getJSONArray("bankList");

            DBHelper dbHelper = DataProvider.getDBProvider();
            // The returned User supplies the userId saved below, so the database write has to
            // succeed before the preferences are updated.
            User user = UserService.parseUserData2Db(dbHelper, userJson, strLoginCode);
            SystemService.parseBank2Db(dbHelper, bankListJson);


            // The wap cookie from the login response is saved as "wap=value" in login_wap next to
            // the user id.
            String strLoggedCookie = PreferencesProvider.readCookie(cookies, "wap");
            PreferencesProvider.saveDataToSharePreferences("login_wap", "wap", "wap=" + strLoggedCookie);
            PreferencesProvider.saveDataToSharePreferences("login_wap", "userId", user.getUserId());
            SlidesBoard sboard = (SlidesBoard) board;
            // 登录成功后 要跳转到用户登录前进入的界面
            if (back_position == -1) {
                sboard.switchBodyTo(EntryActivity.IDENTITY_HOME_VIEW);
            } else {
                sboard.switchBodyTo(back_position);
            }

            if (redirectToRegisterSuccessActivity) {
                Intent intent = new Intent(getActivity(), RegisterSuccessActivity_.class);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, String.format("doOnNetWordSuccess failed:%s", e.getMessage()));
        }
    }

    @Override
    @UiThread
    public void onMessageProcessed(int MessageId, PhaseListener execution) {
        execution.onTaskFinished();
    }


    /**
     * One button serves both forms; isPwdLogin, set by the tab selector, picks the path.
     */
    @Click(R.id.BtnLogin)
    protected void doLogin() {
        if (isPwdLogin) {
            doPwdLogin();
        } else {
            doVcodeLogin();
        }
    }

    @Click(R.id.TextViewGetVcode)
    void doGetVcode() {
        String strMobile = editTextMobile.getText().toString().trim();
        // The mobile number must be 11 digits starting with 13, 14, 15, 17 or 18. For example,
        // 13812345678 passes and 16812345678 is rejected with a toast.
        if (StringUtil.isNullOrEmpty(strMobile) || !ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
            BoardUtility.showMiddleToast(getActivity(), "请输入正确的手机号码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", strMobile);
        NetWorkService.postHttpMessage(MSG_ID_GET_VERIFY_CODE, this, "sendsmsvc.htm", params, phaseListener);
    }

    /**
     * Checks the login code against a pattern combining user-name, email and mobile forms, and the
     * password against letters and digits only. The password is RSA-encrypted to a hex string
     * before posting, and an encryption failure is only logged, so no request is sent.
     */
    private void doPwdLogin() {

        strLoginCode = editTextLoginCode.getText().toString().trim();

        if (StringUtil.isNullOrWhiteSpace(strLoginCode) ||
                !ValidatorUtil.matches("^((?i)([a-z]\\w{3,15}))|(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)|(((13)|(14)|(15)|(17)|(18))\\d{9})$", strLoginCode)) {

            BoardUtility.showMiddleToast(getActivity(), wrongLoginCode);
            return;
        }

        String strPwd = editTextPassword.getText().toString();
        if (StringUtil.isNullOrWhiteSpace(strPwd) || !ValidatorUtil.matches("^[0-9a-zA-Z]+$", strPwd)) {
            BoardUtility.showMiddleToast(getActivity(), wrongPwd);
            return;
        }

        try {
            strPwd = RsaUtil.encrypt2HexString(strPwd);
            // Cleared first because doThirdLogin leaves openId, userFrom, name and photo keys in
            // the same table.
            http_params.clear();
            http_params.put("loginCode", strLoginCode);
            http_params.put("password", strPwd);
            NetWorkService.postHttpMessage(MSG_ID_DO_LOGIN, this, "dologin.htm", http_params, phaseListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, String.format("onloginClickListener failed:%s", e.getMessage()));
        }
    }

    /**
     * The code must be 4 to 6 letters or digits. The mobile becomes strLoginCode, and the request
     * reuses MSG_ID_DO_LOGIN so its response is handled as a non-third-party login.
     */
    private void doVcodeLogin() {
        String strMobile = editTextMobile.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(strMobile) || !ValidatorUtil.matches("^((13)|(14)|(15)|(17)|(18))\\d{9}$", strMobile)) {
            BoardUtility.showMiddleToast(getActivity(), "请输入正确的手机号码");
            return;
        }
        String strVeriyCode = editVerifyCode.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(strVeriyCode) || !ValidatorUtil.matches("^[0-9a-zA-Z]{4,6}$", strVeriyCode)) {
            BoardUtility.showMiddleToast(getActivity(), "请输入正确的验证码");
            return;
        }

        strLoginCode = strMobile;
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", strMobile);
        params.put("verifyCode", strVeriyCode);
        NetWorkService.postHttpMessage(MSG_ID_DO_LOGIN, this, "dologinbymobile.htm", params, phaseListener);
    }

    /**
     * 响应QQ登录按钮的点击事件
     */
    @Click(R.id.qqIcon)
    protected void doQQLogin() {
        // If a QQ session is already valid it is logged out first, so login always runs and
        // loginListener always fires.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(getActivity());
            mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * 请求QQ用户信息
     */
    private void getQQUserInfo() {
        // Skips the request unless a session is valid. On completion the raw response goes to
        // mHandler as what 0 so the nickname is read on the handler's thread. A background thread
        // then reads figureurl_qq_2 into photo and posts what 1, which starts the server login. If
        // the response has no figureurl key, what 1 is never sent and no server login happens.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    // what 0 is queued before the thread is started, so the nickname is stored
                    // before the what 1 message from that thread is handled on the same queue.
                    mHandler.sendMessage(msg);
                    new Thread() {

                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            if (json.has("figureurl")) {
                                try {
                                    photo = json.getString("figureurl_qq_2");
                                } catch (JSONException e) {

                                }
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }

                    }.start();
                }

                @Override
                public void onCancel() {

                }
            };
            // openId is set by initOpenidAndToken right after this call returns, and it is only
            // read when what 1 is handled later.
            mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }


    /**
     * 请求QQ登录成功回调
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            getQQUserInfo();
            initOpenidAndToken(values);
        }
    };

    /**
     * 登录成功后对token和openId对赋值
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 新浪微博授权
     */
    @Click(R.id.weiboIcon)
    void doSinaAuth() {
        // 创建微博实例
        WeiboAuth mWeiboAuth = new WeiboAuth(getActivity(), APP_KEY, REDIRECT_URL, SCOPE);
        // SSO authorization may start another activity; its result comes back through
        // onActivityResult, which has to forward it to this handler.
        mSsoHandler = new SsoHandler(getActivity(), mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null until doSinaAuth has run, so results meant for other requests on this fragment skip
        // the Weibo callback.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * On a valid token, saves it with AccessTokenKeeper, takes the uid from it and asks the Users
     * API for the profile, which arrives in mListener. An invalid or null token ends the flow
     * silently.
     */
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken != null && accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(getActivity().getApplicationContext(), accessToken);
                UsersAPI mUsersAPI = new UsersAPI(accessToken);
                // parseLong throws on a non-numeric uid, and nothing here catches it.
                uid = Long.parseLong(accessToken.getUid());
                mUsersAPI.show(uid, mListener);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            BoardUtility.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            BoardUtility.showToast(getActivity(), "认证取消", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Weibo profile callback. It fills photo and name from the parsed user, then signals
     * weiboHandler so that the server login is posted from the handler's thread. An empty response
     * posts nothing.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                WeiboUser user = WeiboUser.parse(response);
                photo = user.profile_image_url;
                name = user.screen_name;
                weiboHandler.sendEmptyMessage(0);

            }
        }

        @Override
        public void onWeiboException(WeiboException arg0) {

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. It posts
     * the Weibo uid as the openId, with the Sina user-from value.
     */
    Handler weiboHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            doThirdLogin(String.valueOf(uid), UserFromEnum.Sina.getValue(), MSG_ID_SINA_LOGIN);
        }
    };

    /**
     * what 0 stores the QQ nickname as name, and what 1 starts the QQ server login with the openId
     * stored earlier.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        name = response.getString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                doThirdLogin(openId, UserFromEnum.QQ.getValue(), MSG_ID_QQ_LOGIN);
            }
        }
    };

    /**
     * Sends whatever name and photo the latest profile callback stored; if that callback failed to
     * fill them, they keep earlier values.
     */
    private void doThirdLogin(String openId, int userFrom, int messgeId) {
        http_params.clear();
        http_params.put("openId", openId);
        http_params.put("userFrom", userFrom);
        http_params.put("name", name);
        http_params.put("photo", photo);
        NetWorkService.postHttpMessage(messgeId, this, "dothirdlogin.htm", http_params, phaseListener);
    }

    /**
     * Casts every completion to JSONObject and passes it to doComplete, which subclasses override;
     * errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }

    }

    @Click(R.id.getpwd_btn)
    protected void goToGetpwd1() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GetPwd1Activity_.class);
        startActivity(intent);
    }

    @Click(R.id.active_btn)
    protected void goToActive51user1() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), Active51User1Activity_.class);
        startActivity(intent);
    }

    @Override
    public boolean goBackButtonClick() {
        ((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
        return false;
    }

    @Override
    public void headerRightButtonClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), Registe1Activity_.class);
        startActivity(intent);

    }

    @Override
    public void onError(int MessageId, Object extraInfo) {
    }

}
