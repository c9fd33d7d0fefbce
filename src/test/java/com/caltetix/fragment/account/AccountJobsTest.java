/*
 * Drives the account pages of the entry activity as a user would: clicks, typed text, the Back
 * key, dialogs and activity results, all against the test server from BackendCase. After each flow
 * it checks what the page shows, the local database and preferences, and the server's own copy.
 * Each test builds a new activity. openAccount registers, logs in and lands on pager page 2, and
 * every view lookup goes through the page the pager currently shows. Most steps end in idle or a
 * Jobs.until wait, so that replies are handled before the next assertion. Pager indices such as 8
 * for account safety or 15 for real name are the way tests tell pages apart.
 */
package com.caltetix.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.BLL.UserService;
import com.caltetix.Jobs;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.activity.OrderWizardActivity_;
import com.caltetix.activity.rent.CouponProtocolActivity;
import com.caltetix.core.enums.RealNameStateEnum;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.entity.NoticeObject;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.datainjector.PayeeAccountId;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my account" pages of the entry screen, run as the user runs them, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendCase {
    /**
     * Rebuilt before every test, so no page stack or dialog carries over between tests.
     */
    private EntryActivity_ entry;
    /**
     * The value Jobs.register returns. It is passed as the session to Jobs.call when a test talks
     * to the server directly.
     */
    private String wap;

    @Before
    public void fresh() throws Exception {
        // setup takes the activity through create, start and resume, so the views exist before the
        // first click.
        entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
    }

    /** Registers mobile (password abc123), logs in on the login page and opens "my account". */
    private void openAccount(String mobile) throws Exception {
        wap = Jobs.register(server, mobile, "abc123");
        // The password is the same one registered one line above, so the login succeeds and the
        // account page opens on pager index 2.
        Jobs.login(entry, mobile, "abc123");
        entry.findViewById(R.id.linearLayoutAccount).performClick();
        idle();
    }

    /**
     * Ids are looked up only inside the current pager page, so a view on a page that is not shown
     * cannot be found by these helpers.
     */
    private View page() {
        return entry.mViewPager.getCurrentPage().getView();
    }

    private int pageNo() {
        return entry.mViewPager.getCurrentItem();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) entry.findViewById(R.id.textHeaderTitle)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, yet text watchers still run, as the grouped card
     * number in editAPayeeAccount shows.
     */
    private void type(int id, String value) {
        ((TextView) page().findViewById(id)).setText(value);
    }

    private void click(int id) throws Exception {
        page().findViewById(id).performClick();
        idle();
    }

    private void headerRight() throws Exception {
        entry.findViewById(R.id.HeaderBtnRight).performClick();
        idle();
    }

    private void back() throws Exception {
        // Sends the key straight to the activity's onKeyDown. That is the same path the pager uses
        // to step back one page or to ask first.
        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The text of the dialog on top; then its OK button. */
    private String ok() throws Exception {
        // Takes the newest dialog and expects a message view with this id in its layout. The bank
        // and region pickers lack that view, so ok can only be used on message dialogs.
        Dialog d = ShadowDialog.getLatestDialog();
        String shown = ((TextView) d.findViewById(R.id.textViewMobile)).getText().toString();
        d.findViewById(R.id.buttonPositive).performClick();
        idle();
        return shown;
    }

    private static void idle() throws Exception {
        // The condition holds at once, so each helper that calls idle ends with the same single
        // Jobs.until pass before the next lookup.
        Jobs.until(() -> true);
    }

    /** Waits for a server reply that the page shows as a dialog with this text, and presses OK. */
    private void awaitDialog(String shown) throws Exception {
        // Besides the dialog being shown, it must have the message view. Without that check, a
        // picker dialog still on top would throw on the text cast.
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewMobile) != null
                && shown.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMobile)).getText().toString()));
        ok();
    }

    private static void awaitToast(String shown) throws Exception {
        Jobs.until(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static User me() {
        // Reads the local copy of the logged-in user through the id kept in preferences.
        // serverUser reads the server's copy for comparison.
        return UserService.getUserFromDbByUserId(DataProvider.getDBProvider(), PreferencesProvider.getCurrentUserId());
    }

    /** The user as the server keeps it. */
    private JSONObject serverUser() throws Exception {
        // beginId 0 asks for the list from its start. Only data.userPersonal is used, which is the
        // user record as the server holds it.
        return Jobs.call("account/getuserscorebalancelist.htm", new String[] { wap }, "beginId", 0)
                .getJSONObject("data").getJSONObject("userPersonal");
    }

    /** In the open "camera or album" menu, picks a new picture from the album. */
    private void pickFromAlbum() throws Exception {
        // The page starts the picker for a result. The test answers with a real JPEG in a temp
        // file, whose Uri is the reply's data.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutAlbum).performClick();
        IntentForResult asked = shadowOf(entry).getNextStartedActivityForResult();
        File file = File.createTempFile("photo", ".jpg");
        writePhoto(file);
        shadowOf(entry).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** In the open "camera or album" menu, takes a picture: the camera writes it to the file the page names. */
    private void shootWithCamera() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutCamera).performClick();
        IntentForResult asked = shadowOf(entry).getNextStartedActivityForResult();
        // The camera reply carries no data, so the picture has to be written to the EXTRA_OUTPUT
        // path that the page put in its own request.
        writePhoto(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(entry).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    private static void writePhoto(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 JPEG at quality 90: small, but a decodable image for the upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void awaitListRows(final int id, final int rows) throws Exception {
        Jobs.until(() -> {
            ListView list = (ListView) page().findViewById(id);
            // The adapter stays null until the first reply fills the list, so the null check comes
            // before the count.
            return list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
    }

    private ListView laidOut(int id) {
        // A ListView has no child views until it is measured and laid out. Without these calls
        // getChildAt returns null, which is why row views are read only after laidOut.
        ListView list = (ListView) page().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void accountOverviewShowsUserBadgesAndLinks() throws Exception {
        openAccount("13900016001");
        assertEquals("我的账户", title());
        assertEquals("13900016001", text(R.id.txtViewLoginCode));
        assertEquals(View.VISIBLE, page().findViewById(R.id.accountSafetyVoal).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.couponVoal).getVisibility());
        // Each pair is a link's view id and the pager index it must open. After each one, Back
        // must return to the account page at index 2.
        int[][] links = { { R.id.txtViewMyScore, 4 }, { R.id.txtViewMyLevel, 5 }, { R.id.txtViewMyCoupon, 7 },
                { R.id.linearLayoutAccountSafety, 8 }, { R.id.textViewVersion, 9 }, { R.id.txtViewToDoList, 20 } };
        for (int[] link : links) {
            click(link[0]);
            assertEquals(link[1], pageNo());
            back();
            assertEquals(2, pageNo());
        }
        // the coupon page counted one unused coupon on its visit
        assertEquals(View.VISIBLE, page().findViewById(R.id.couponVoal).getVisibility());
        // once the checks pass, the next visit shows no safety badge
        UserService.setUserRealNameState(DataProvider.getDBProvider(), me().getUserId(), RealNameStateEnum.Pass.getValue());
        // With real-name state Pass and account state NeedAudit, the safety badge is hidden.
        UserService.setUserAccountState(DataProvider.getDBProvider(), me().getUserId(), RealNameStateEnum.NeedAudit.getValue());
        // Going to the home tab and back makes the account page read the user again. Without the
        // round trip, the badge would still show the old state.
        entry.findViewById(R.id.linearLayoutHome).performClick();
        entry.findViewById(R.id.linearLayoutAccount).performClick();
        idle();
        assertEquals(View.GONE, page().findViewById(R.id.accountSafetyVoal).getVisibility());
    }

    @Test
    public void myScoreListsTheHistoryAndPullRefreshes() throws Exception {
        openAccount("13900017001");
        click(R.id.txtViewMyScore);
        assertEquals("我的积分", title());
        awaitListRows(R.id.listviewBalanceList, 1);
        // A new account starts with the 20-point registration reward, shown as the list's one row.
        assertEquals("20", text(R.id.textViewGrowupScore));
        View row = ((ListView) page().findViewById(R.id.listviewBalanceList)).getAdapter().getView(0, null, null);
        assertEquals("注册奖励", ((TextView) row.findViewById(R.id.textViewComment)).getText().toString());
        assertEquals("+20", ((TextView) row.findViewById(R.id.textViewAmountScore)).getText().toString());

        Jobs.paidOrder(server, wap, "望京花园"); // paying rent elsewhere earns score
        // The pull view needs a size before it can take touches, so it is laid out at 480 by 600
        // first.
        View pull = page().findViewById(R.id.refresh_root);
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 600);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, moves to 300 and 500, then up, 50 ms apart: a 400-pixel drag that
        // triggers the refresh.
        float[] ys = { 100, 300, 500, 500 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
        awaitListRows(R.id.listviewBalanceList, 2);
        // After the refresh the second row is the order's score. 20 plus that score gives 50, so
        // the paid order earned 30.
        assertEquals("50", text(R.id.textViewGrowupScore));

        // The available-score tab lists the same two rows and hides the conversion-date line.
        click(R.id.linearLayoutAvailableScore);
        awaitListRows(R.id.listviewBalanceList, 2);
        assertEquals(View.INVISIBLE, page().findViewById(R.id.relativeLayoutConvertDate).getVisibility());
    }

    @Test
    public void myScoreRefreshRestoresAUserMissingLocally() throws Exception {
        openAccount("13900017002");
        // With every local user row gone, the score page's reply has to create the user again. me
        // then finds the registered mobile.
        DataProvider.getDBProvider().getUserDao().deleteBuilder().delete(); // as after an upgrade rebuilt the tables
        click(R.id.txtViewMyScore);
        Jobs.until(() -> "20".equals(text(R.id.textViewGrowupScore)));
        assertEquals("13900017002", me().getMobile());
    }

    @Test
    public void scoreRulesOpenFromMyScore() throws Exception {
        openAccount("13900018001");
        click(R.id.txtViewMyScore);
        headerRight();
        assertEquals(18, pageNo());
        assertEquals("积分规则", title());
        // The rules page's first child is the text view holding the first rules string resource.
        assertEquals(entry.getString(R.string.score_desc1), ((TextView) ((android.view.ViewGroup) page()).getChildAt(0)).getText().toString());
        back();
        assertEquals(2, pageNo());
    }

    @Test
    public void myLevelAndItsDescription() throws Exception {
        openAccount("13900019001");
        click(R.id.txtViewMyLevel);
        assertEquals("普通会员", text(R.id.text_view_level));
        assertEquals("20", text(R.id.text_view_dev_grade));
        // The expiring part is 0 points, followed by a date in yyyy-MM-dd form.
        assertTrue(text(R.id.textViewDesc).matches("其中0分将于\\d{4}-\\d\\d-\\d\\d到期"));
        headerRight();
        assertEquals("等级说明", title());
        back();
        assertEquals(5, pageNo());
    }

    @Test
    public void couponsInThreeStatesAndTheirRules() throws Exception {
        openAccount("13900020001");
        click(R.id.txtViewMyCoupon);
        assertEquals("我的现金券", title());
        awaitListRows(R.id.listviewCouponList, 1); // the second welcome coupon starts later
        View row = ((ListView) page().findViewById(R.id.listviewCouponList)).getAdapter().getView(0, null, null);
        assertEquals("10 元现金券", ((TextView) row.findViewById(R.id.textViewCouponName)).getText().toString());
        // The unused-coupon count is kept in preferences under login_wap/coupon. The account badge
        // reads it.
        assertEquals(1, PreferencesProvider.getIntDataFromSharePreferences("login_wap", "coupon"));

        // quick taps: each reply is filed under its own tab and the selected tab stays on screen
        final TabCouponView coupons = (TabCouponView) entry.mViewPager.getCurrentPage();
        for (int tab : new int[] { R.id.used_layout, R.id.overdue_layout, R.id.unused_layout })
            page().findViewById(tab).performClick(); // no reply is handled between the taps
        // Both adapters exist only after the used and overdue replies have arrived. The unused
        // tab, tapped last, must still be the one shown, and the count must still be 1, so those
        // replies did not overwrite the unused tab's count.
        Jobs.until(() -> coupons.usedCouponListadapter != null && coupons.overdueCouponListadapter != null);
        assertEquals(View.VISIBLE, page().findViewById(R.id.listviewCouponList).getVisibility());
        assertEquals(1, PreferencesProvider.getIntDataFromSharePreferences("login_wap", "coupon"));
        click(R.id.overdue_layout);
        // The overdue tab has no coupons and shows the empty layout instead of the list.
        assertEquals(View.VISIBLE, page().findViewById(R.id.layoutNoCoupon).getVisibility());

        headerRight();
        // The rules open as a separate activity, not as a pager page, so the test builds it from
        // the started intent and checks that going back finishes it.
        Intent rules = shadowOf(entry).getNextStartedActivity();
        assertEquals(CouponProtocolActivity.class.getName(), rules.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CouponProtocolActivity.class, rules).setup().get();
        shown.findViewById(R.id.relativeLayoutHeaderGoBack).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void accountSafetyShowsStatesAndOpensTheirPages() throws Exception {
        openAccount("13900021001");
        click(R.id.linearLayoutAccountSafety);
        assertEquals("账户安全", title());
        assertEquals(RealNameStateEnum.NoAudit.getDescription(), text(R.id.textViewRealNameState));
        // The mobile number shows with four middle digits masked: 13900021001 becomes 139****1001.
        // Page 16, opened next, shows it in full.
        assertEquals("139****1001", text(R.id.textViewMobile));
        assertEquals("(已绑定)", text(R.id.textViewIsRealMobile));
        click(R.id.relativeLayoutMobile);
        assertEquals(16, pageNo());
        assertEquals("13900021001", text(R.id.textViewMobile));
        back();
        click(R.id.relativeLayoutChangPwd);
        assertEquals(13, pageNo());
        back();
        click(R.id.relativeLayoutAccountState);
        assertEquals(19, pageNo());
        back();
        click(R.id.relativeLayoutRealName);
        assertEquals(15, pageNo());
    }

    @Test
    public void personalInfo() throws Exception {
        openAccount("13900022001");
        click(R.id.textViewVersion);
        assertEquals("个人资料", title());
        assertEquals("13900022001", text(R.id.textViewLoginCode));
        assertTrue(text(R.id.textViewRegisteTime).matches("\\d{4}-\\d\\d-\\d\\d.*"));
        assertEquals("(已绑定)", text(R.id.textViewIsRealMobile));
        click(R.id.real_name_layout);
        assertEquals(15, pageNo());
        back();
        // Two Backs lead from the real-name page through personal info to the account page, where
        // the info link is clicked again.
        back();
        click(R.id.textViewVersion);
        click(R.id.tvBindMobile);
        assertEquals(16, pageNo());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSet() throws Exception {
        openAccount("13900023001");
        click(R.id.textViewVersion);
        click(R.id.imageViewUserPhoto);
        pickFromAlbum();
        awaitToast("设置头像成功");
        // The saved photo address points at the local test server's upload folder with an n_ file
        // name. The server copy holds the same address.
        assertTrue(me().getPhoto().matches("http://127\\.0\\.0\\.1:\\d+/upload/.*/n_\\w+\\.jpg"));
        assertEquals(me().getPhoto(), serverUser().getString("photo"));
    }

    @Test
    public void bindAMobileToAnAccountWithout() throws Exception {
        // The property supplies the third-party user id for this login only. Clearing it in
        // finally keeps it from reaching later tests.
        System.setProperty("caltetix.thirdparty.uid", "qq-openid-24");
        try {
            entry.switchBodyTo(3);
            entry.findViewById(R.id.qqIcon).performClick();
            Jobs.until(() -> PreferencesProvider.hasLogged());
        } finally {
            System.clearProperty("caltetix.thirdparty.uid");
        }
        entry.switchBodyTo(8);
        idle();
        assertEquals("(未绑定)", text(R.id.textViewIsRealMobile));
        // An account with no bound mobile hides the change-password row, and its mobile row opens
        // the bind page at 10 instead of 16.
        assertEquals(View.GONE, page().findViewById(R.id.relativeLayoutChangePwd).getVisibility());
        click(R.id.relativeLayoutMobile);
        assertEquals(10, pageNo());
        type(R.id.editTextMobile, "13900024001");
        click(R.id.relativeLayoutGetVc);
        // A confirm dialog shows the number first. After OK comes the sent notice, and then the
        // button text turns into a resend countdown.
        assertEquals("13900024001", ok());
        awaitDialog(entry.getString(R.string.sms_send));
        assertTrue(text(R.id.textViewGetVc).startsWith("重新发送("));
        // The code is taken from the server's last sent SMS, so only a correct code is tried.
        type(R.id.editTextVerifyCode, server.lastSmsCode());
        click(R.id.buttonBindMobile);
        awaitDialog("手机绑定成功");
        assertEquals("13900024001", me().getMobile());
        assertEquals(1, me().isRealMobile());
        back();
        assertEquals("(已绑定)", text(R.id.textViewIsRealMobile));
    }

    @Test
    public void j25j26RebindTheMobileOldNumberThenNewNumber() throws Exception {
        openAccount("13900025001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutMobile);
        // With a mobile already bound, the mobile row first asks to verify the old number, and the
        // confirm dialog shows it masked.
        assertEquals("验证旧手机", title());
        click(R.id.relativeLayoutGetVc);
        assertEquals("139****5001", ok());
        awaitDialog("验证码已发送");
        type(R.id.editTextVerifyCode, server.lastSmsCode());
        click(R.id.buttonVerifyOldMobile);
        // Verifying the old number moves to page 17 on its own, so the test waits for that page
        // rather than clicking.
        Jobs.until(() -> pageNo() == 17);
        assertEquals("绑定新手机", title());

        type(R.id.editTextMobile, "13900025002");
        click(R.id.relativeLayoutGetVc);
        assertEquals("13900025002", ok());
        awaitDialog("验证码已发送");
        type(R.id.editTextVerifyCode, server.lastSmsCode());
        click(R.id.buttonBindNewMobile);
        // After the new number is bound, the app asks the user to log in with it and returns to
        // the account page. The local and server records both hold the new number.
        awaitDialog("请使用手机号登陆租房宝");
        assertEquals(2, pageNo());
        assertEquals("13900025002", me().getMobile());
        assertEquals("13900025002", serverUser().getString("mobile"));
    }

    @Test
    public void changeThePasswordThenLogInWithIt() throws Exception {
        openAccount("13900027001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutChangPwd);
        type(R.id.txtOldPassword, "abc123");
        type(R.id.txtNewPassword, "xyz789");
        click(R.id.buttonModifyPwd);
        awaitDialog("密码修改成功");
        // A successful change goes back to the safety page at 8.
        assertEquals(8, pageNo());

        back();
        click(R.id.textViewVersion);
        click(R.id.buttonLogout);
        // OK on the logout confirm ends the session before logging in again with the new password.
        ok();
        assertTrue(!PreferencesProvider.hasLogged());
        Jobs.login(entry, "13900027001", "xyz789");
    }

    @Test
    public void realNameWithTwoPhotos() throws Exception {
        openAccount("13900028001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutRealName);
        assertEquals("实名认证", title());
        click(R.id.relativeLayoutTakePhoto1);
        pickFromAlbum();
        // Each upload finishes only when the local user holds an image address. The first slot
        // uses the album and the second the camera, so both picture paths are covered.
        Jobs.until(() -> me().getRealNameImg1().length() > 0);
        click(R.id.relativeLayoutTakePhoto2);
        shootWithCamera();
        Jobs.until(() -> me().getRealNameImg2().length() > 0);
        type(R.id.textViewName, "张三");
        type(R.id.textViewIdCard, "11010519491231002X");
        click(R.id.buttonSummitRealName);
        awaitDialog("提交成功");
        // Submitting moves to page 19 and sets real-name state NeedAudit both locally and on the
        // server. The ID number and second image reach the server unchanged.
        assertEquals(19, pageNo());
        assertEquals(RealNameStateEnum.NeedAudit.getValue(), me().getRealNameState());
        JSONObject user = serverUser();
        assertEquals(RealNameStateEnum.NeedAudit.getValue(), user.getInt("realNameState"));
        assertEquals("11010519491231002X", user.getString("credentialNo"));
        assertEquals(me().getRealNameImg2(), user.getString("realNameImg2"));

        back();
        click(R.id.relativeLayoutRealName); // now read-only
        assertEquals(View.GONE, page().findViewById(R.id.buttonSummitRealName).getVisibility());
    }

    @Test
    public void accountOwnerCertification() throws Exception {
        openAccount("13900029001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutAccountState);
        assertEquals("所有人认证", title());
        click(R.id.relativeLayoutTakePhoto1);
        pickFromAlbum();
        Jobs.until(() -> me().getAccountStateImg1().length() > 0);
        click(R.id.relativeLayoutTakePhoto2);
        pickFromAlbum();
        Jobs.until(() -> me().getAccountStateImg2().length() > 0);
        type(R.id.textViewName, "张三");
        type(R.id.textViewIdCard, "11010519491231002X");
        click(R.id.buttonSummitAccountState);
        awaitDialog("提交成功");
        assertEquals(19, pageNo());
        assertEquals(RealNameStateEnum.NeedAudit.getValue(), me().getAccountState());
        // Owner certification sets only the account state. The real-name state stays NoAudit, so
        // the two checks are stored apart.
        assertEquals(RealNameStateEnum.NoAudit.getValue(), me().getRealNameState());
        back();
        click(R.id.relativeLayoutAccountState); // now read-only
        assertEquals(RealNameStateEnum.NeedAudit.getDescription(), text(R.id.text_view_account_state));
        assertEquals(View.GONE, page().findViewById(R.id.buttonSummitAccountState).getVisibility());
        JSONObject user = serverUser();
        assertEquals(RealNameStateEnum.NeedAudit.getValue(), user.getInt("accountState"));
        assertEquals(me().getAccountStateImg1(), user.getString("accountStateImg1"));
    }

    @Test
    public void viewAndReshootOneCertificationPhoto() throws Exception {
        openAccount("13900030001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutRealName);
        click(R.id.relativeLayoutTakePhoto1);
        pickFromAlbum();
        Jobs.until(() -> me().getRealNameImg1().length() > 0);
        final String first = me().getRealNameImg1();
        type(R.id.textViewName, "李四");
        click(R.id.relativeLayoutTakePhoto1); // a filled slot opens the picture
        // A slot that already has a photo opens the viewer at 14 instead of the picker. Its header
        // button starts a reshoot.
        assertEquals(14, pageNo());
        assertEquals("身份证正面照", title());
        headerRight(); // 重拍
        pickFromAlbum();
        Jobs.until(() -> pageNo() == 15);
        // The reshoot replaces the image and returns to the form, and the name typed before it is
        // still there.
        assertTrue(!first.equals(me().getRealNameImg1()));
        assertEquals("李四", text(R.id.textViewName));

        // another reshoot, stopped by Back while it uploads: the page stays and the photo is kept
        final String second = me().getRealNameImg1();
        click(R.id.relativeLayoutTakePhoto1);
        headerRight();
        pickFromAlbum();
        // The sleep gives the upload time to be sent, so that Back arrives while its reply is
        // still pending.
        Thread.sleep(300); // the upload goes out; its reply waits for the main looper
        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back during an upload asks before stopping. OK confirms the stop, and Jobs.settle then
        // lets the held reply be handled, so the assertions see the final state.
        assertEquals("正在上传图片，是否终止？", ok());
        Jobs.settle();
        assertEquals(14, pageNo());
        assertEquals(second, me().getRealNameImg1());
    }

    @Test
    public void toDoListOpensEachTarget() throws Exception {
        String mobile = "13900031001";
        JSONObject rentData = Jobs.rentData("望京花园");
        // hasContract 1 on the paid order, which is still in audit, gives the to-do list three
        // rows, the third about adding rental details.
        rentData.getJSONObject("rentHouse").put("hasContract", 1);
        Jobs.paidOrder(server, Jobs.register(server, mobile, "abc123"), rentData);
        Jobs.login(entry, mobile, "abc123"); // the home page syncs the order (paid: in audit, contract missing)
        Jobs.until(() -> DataProvider.getDBProvider().getOrderRecordDao().countOf() == 1);
        entry.findViewById(R.id.linearLayoutAccount).performClick();
        idle();
        click(R.id.txtViewToDoList);
        awaitListRows(R.id.listviewToDoList, 3);
        // The list is laid out here so that getChildAt has row views to click and read.
        ListView list = laidOut(R.id.listviewToDoList);
        assertEquals("补充租房资料提醒", ((TextView) list.getChildAt(2).findViewById(R.id.textViewTitle)).getText().toString());

        list.performItemClick(list.getChildAt(2), 2, 2);
        Jobs.until(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent wizard = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderWizardActivity_.class.getName(), wizard.getComponent().getClassName());
        // The rental-details row opens the order wizard in the edit-house-info model, as a
        // separate activity.
        assertEquals(OrderWizardActivity.MODEL_EDIT_HOUSE_INFO, wizard.getIntExtra("model", 0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first row opens the real-name page at 15.
        assertEquals(15, pageNo());
        back();
        back();
        final Object before = list.getAdapter();
        click(R.id.txtViewToDoList);
        // A new adapter appears only after the list reloads. Once it does, the opened first row
        // reads as read, while the untouched second does not.
        Jobs.until(() -> list.getAdapter() != before);
        assertEquals(true, ((NoticeObject) list.getAdapter().getItem(0)).getIsReaded());
        assertEquals(false, ((NoticeObject) list.getAdapter().getItem(1)).getIsReaded());

        // another user on this phone, with nothing to do, sees none of them
        back();
        click(R.id.textViewVersion);
        click(R.id.buttonLogout);
        ok();
        openAccount("13900031002");
        click(R.id.txtViewToDoList);
        // The second user has nothing to do, so the empty-record layout shows and the same
        // ListView object is hidden.
        Jobs.until(() -> page().findViewById(R.id.linearLayoutNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    /** From the payee list: adds an account (ICBC, a region, a branch), then Back to the list. */
    private void addPayee(String name, String cardNo) throws Exception {
        // The helper begins on the payee list and ends there again through Back. It needs the list
        // page to be current when it starts.
        click(R.id.buttonAddUserPayee);
        assertEquals("添加收租帐号", title());
        type(R.id.txtPayeeName, name);
        type(R.id.txtPayeeBankCardNo, cardNo);
        click(R.id.relativeLayoutPayeeBank);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_bank)).performItemClick(null, 14, 14);
        // Position 14 in the bank dialog gives the bank shown here. The branch request then
        // carries bankId 15.
        Jobs.until(() -> "中国工商银行".equals(text(R.id.txtPayeeBankName)));
        click(R.id.relativeLayoutPayeeBankAddr);
        // The region dialog is confirmed with whatever it preselects.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        click(R.id.relativeLayoutSubbranch);
        IntentForResult branch = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(15, branch.intent.getIntExtra("bankId", 0));
        // The branch comes back as an activity result in the branchName extra, as the picker would
        // send it.
        shadowOf(entry).receiveResult(branch.intent, Activity.RESULT_OK, new Intent().putExtra("branchName", "中国工商银行北京朝阳支行"));
        // The save button sits in the activity's footer, not on the page, so it is found through
        // entry.
        entry.findViewById(R.id.footer_button).performClick();
        awaitDialog("账号添加成功");
        back();
    }

    /** The list row of "my account" lists the payee accounts; one opens on its page and is deleted. */
    @Test
    public void j32j33PayeeAccountsFromTheAccountPage() throws Exception {
        openAccount("13900032001");
        click(R.id.txtViewChargeAccount);
        assertEquals("收租账号", title());
        // With no accounts, the list is hidden.
        assertEquals(View.GONE, page().findViewById(R.id.listviewAccountList).getVisibility());
        addPayee("李四", "6222020000001234");
        addPayee("王五", "6222020000005678");
        awaitListRows(R.id.listviewAccountList, 2);
        ListView list = (ListView) page().findViewById(R.id.listviewAccountList);
        UserPayee opened = (UserPayee) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Jobs.until(() -> opened.getPayeeName().equals(text(R.id.textViewPayeeName)));
        assertEquals("查看收租账号", title());
        assertEquals("中国工商银行北京朝阳支行", text(R.id.txtPayeeSubbranch));
        headerRight();
        // The menu behind the header button reuses the album and camera row ids for delete and
        // edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutAlbum).performClick(); // 删除账号
        assertEquals("确定要删除该账号吗?", ok());
        awaitDialog("删除账号成功");
        back();
        awaitListRows(R.id.listviewAccountList, 1);
        // The remaining row is whichever of the two accounts was not opened.
        assertEquals(opened.getPayeeName().equals("李四") ? "王五" : "李四",
                ((UserPayee) ((ListView) page().findViewById(R.id.listviewAccountList)).getAdapter().getItem(0)).getPayeeName());
        // Deleting the same id again gets the server's not-found message, which proves the first
        // delete reached the server.
        assertEquals("收款账户不存在", Jobs.call("account/deluserpayee.htm", new String[] { wap }, "id", opened.getAutoId()).getString("msg"));
        back();
        assertEquals(2, pageNo());
    }

    /** Editing, from the account's page: a new name and card number (grouped by four as typed); the list shows them. */
    @Test
    public void editAPayeeAccount() throws Exception {
        openAccount("13900032002");
        click(R.id.txtViewChargeAccount);
        addPayee("李四", "6222020000001234");
        awaitListRows(R.id.listviewAccountList, 1);
        ((ListView) page().findViewById(R.id.listviewAccountList)).performItemClick(null, 0, 0);
        Jobs.until(() -> "李四".equals(text(R.id.textViewPayeeName)));
        headerRight();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutCamera).performClick(); // 编辑账号
        idle();
        assertEquals("修改收租帐号", title());
        type(R.id.txtPayeeName, "王五");
        type(R.id.txtPayeeBankCardNo, "6222020000009999");
        // Sixteen typed digits show as four groups of four, yet the saved card number has no
        // spaces.
        assertEquals("6222 0200 0000 9999", text(R.id.txtPayeeBankCardNo));
        entry.findViewById(R.id.footer_button).performClick();
        awaitDialog("修改账号成功");
        back();
        UserPayee shown = (UserPayee) ((ListView) page().findViewById(R.id.listviewAccountList)).getAdapter().getItem(0);
        assertEquals("王五", shown.getPayeeName());
        assertEquals("6222020000009999", shown.getPayeeCardNo());

        // the add form after it keeps nothing of the edited account
        click(R.id.buttonAddUserPayee);
        // The add form after an edit starts empty: no name, and the bank reset to its prompt.
        assertEquals("", text(R.id.txtPayeeName));
        assertEquals(entry.getString(R.string.select_bank), text(R.id.txtPayeeBankName));
        type(R.id.txtPayeeName, "赵六");
        type(R.id.txtPayeeBankCardNo, "6222020000005555");
        entry.findViewById(R.id.footer_button).performClick();
        // Submitting without a region is refused before any request is sent.
        assertEquals("请选择开户行所在地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponTabsAndBadgeFollowTheLatestReplyEvenWhenEmpty() throws Exception {
        openAccount("13900043001");
        click(R.id.txtViewMyCoupon);
        awaitListRows(R.id.listviewCouponList, 1);
        back();
        assertEquals(View.VISIBLE, page().findViewById(R.id.couponVoal).getVisibility());

        String[] session = { wap }; // the coupon is spent on an order elsewhere
        // The first coupon the server lists for status 1 is the one spent by saving rent data
        // elsewhere.
        long coupon = Jobs.call("account/couponlist.htm", session, "status", 1).getJSONObject("data")
                .getJSONArray("couponList").getJSONObject(0).getLong("id");
        Jobs.call("payrent/saverentdata.htm", session, "rentData", Jobs.rentData("望京花园").put("couponId", coupon));

        click(R.id.txtViewMyCoupon);
        // The reply now holds no coupons, so the empty layout shows. The used tab shows the
        // coupon, and switching back to unused shows empty again.
        Jobs.until(() -> page().findViewById(R.id.layoutNoCoupon).getVisibility() == View.VISIBLE);
        click(R.id.used_layout);
        Jobs.until(() -> page().findViewById(R.id.listviewCouponList).getVisibility() == View.VISIBLE);
        click(R.id.unused_layout);
        assertEquals(View.VISIBLE, page().findViewById(R.id.layoutNoCoupon).getVisibility());
        back();
        // Back on the account page the badge is gone, because the empty reply set the count, too.
        assertEquals(View.GONE, page().findViewById(R.id.couponVoal).getVisibility());
    }

    @Test
    public void loginGateSendsALoggedOutUserToLoginAndBack() throws Exception {
        Jobs.register(server, "13900040001", "abc123");
        entry.switchBodyTo(8);
        idle();
        // Asking for the safety page while logged out shows the login page at 3 first. A
        // successful login then carries on to page 8.
        assertEquals(3, pageNo());
        type(R.id.editLoginCode, "13900040001");
        type(R.id.editPassword, "abc123");
        click(R.id.BtnLogin);
        Jobs.until(() -> pageNo() == 8);
        assertEquals("账户安全", title());
    }

    @Test
    public void malformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        openAccount("13900041001");
        entry.switchBodyTo(10);
        idle();
        type(R.id.editTextMobile, "1290000000");
        click(R.id.relativeLayoutGetVc);
        // A 10-digit number starting with 12 is refused with a toast and no code is sent. A
        // 2-digit code is refused the same way.
        assertEquals("请输入一个正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.editTextVerifyCode, "12");
        click(R.id.buttonBindMobile);
        assertEquals(entry.getString(R.string.wrong_vc), ShadowToast.getTextOfLatestToast());

        entry.switchBodyTo(13);
        idle();
        type(R.id.txtOldPassword, "abc 123");
        click(R.id.buttonModifyPwd);
        // A password with a space is refused before the change is sent.
        assertEquals(entry.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());

        entry.switchBodyTo(15);
        idle();
        type(R.id.textViewName, "张三");
        type(R.id.textViewIdCard, "110105194912310021");
        click(R.id.buttonSummitRealName);
        // The ID number fails only on its last character and is refused locally.
        assertEquals("您输入的身份证号有误，请核实", ShadowToast.getTextOfLatestToast());

        // The payee id 0 is set on the page's injector before the page is idled and shown.
        entry.switchBodyTo(12).getDataInjector(PayeeAccountId.class).setPayeeAccountId(0);
        idle();
        type(R.id.txtPayeeBankCardNo, "0123456789");
        entry.findViewById(R.id.footer_button).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // The card number beginning with 0 is refused, and no payee row is stored locally.
        assertEquals(0, DataProvider.getDBProvider().getUserPayeeDao().countOf());
    }

    @Test
    public void aRefusedRequestShowsTheServersReasonAndStays() throws Exception {
        openAccount("13900042001");
        click(R.id.linearLayoutAccountSafety);
        click(R.id.relativeLayoutChangPwd);
        type(R.id.txtOldPassword, "abc999");
        type(R.id.txtNewPassword, "xyz789");
        click(R.id.buttonModifyPwd);
        // The server's refusal is shown as its own text in a toast, and the page stays at 13 with
        // the fields still there.
        awaitToast("原密码错误");
        assertEquals(13, pageNo());
    }
}
