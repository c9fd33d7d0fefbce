/*
 * Drives the entry screen's login page under Robolectric. Each test starts the activity, opens the
 * login page, fills fields by id, clicks, and then waits on Jobs.until for a toast, the login flag
 * in PreferencesProvider or a change of the pager's page. Accounts are created on the inherited
 * backend with Jobs.register first, and SMS codes are read back from server.lastSmsCode().
 * Third-party sign-in is steered by the caltetix.thirdparty.uid system property, which the @After
 * method clears.
 */
package com.caltetix.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.Jobs;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.activity.login.RegisterSuccessActivity_;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The entry screen's login page against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class TabLoginViewTest extends BackendCase {
    private EntryActivity_ entry;

    @Before
    public void openLogin() throws Exception {
        // setup() takes the activity through its creation lifecycle, so its views exist before the
        // first click.
        entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
        entry.findViewById(R.id.btnLoginHome).performClick();
        // Every test starts from TabLoginView; the test waits on the pager's current page rather
        // than asserting right after the click.
        Jobs.until(() -> entry.mViewPager.getCurrentPage() instanceof TabLoginView);
    }

    @After
    public void noThirdParty() {
        // System properties are global to the JVM, so clearing this one keeps a third-party uid
        // from reaching the next test.
        System.clearProperty("caltetix.thirdparty.uid");
    }

    @Test
    public void loginCodeAndPassword() throws Exception {
        // The account's password is abc123, so the first attempt with abc999 must end in the
        // wrong-credentials toast and leave hasLogged false.
        Jobs.register(server, "13900001001", "abc123");
        type(R.id.editLoginCode, "13900001001");
        type(R.id.editPassword, "abc999");
        entry.findViewById(R.id.BtnLogin).performClick();
        Jobs.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferencesProvider.hasLogged());

        // Only the password is retyped; the login code from the first attempt is still in its
        // field.
        type(R.id.editPassword, "abc123");
        entry.findViewById(R.id.BtnLogin).performClick();
        Jobs.until(() -> entry.mViewPager.getCurrentPage() instanceof TabHomeView);
        assertTrue(PreferencesProvider.hasLogged());
        // After success the home page shows the login code 13900001001 as the user text.
        assertEquals("13900001001", ((TextView) entry.findViewById(R.id.userTextView)).getText().toString());
    }

    @Test
    public void mobileAndSmsCode() throws Exception {
        Jobs.register(server, "13900001002", "abc123");
        // The second tab is where the mobile and verify-code fields are filled.
        entry.findViewById(R.id.relativeLayoutTab2).performClick();
        type(R.id.editTextMobile, "13900001002");
        entry.findViewById(R.id.TextViewGetVcode).performClick();
        // The verify-code cookie lands in vc_wap/verifyCodeCookie once the SMS request has
        // answered, so after this wait server.lastSmsCode() holds the code for this mobile.
        Jobs.until(() -> PreferencesProvider.getDataFromSharePreferences("vc_wap", "verifyCodeCookie") != null);
        type(R.id.editVerifyCode, server.lastSmsCode());
        entry.findViewById(R.id.BtnLogin).performClick();
        Jobs.until(() -> entry.mViewPager.getCurrentPage() instanceof TabHomeView);
        assertTrue(PreferencesProvider.hasLogged());
    }

    @Test
    public void qqSignIn() throws Exception {
        System.setProperty("caltetix.thirdparty.uid", "qq-openid-77");
        entry.findViewById(R.id.qqIcon).performClick();
        Jobs.until(() -> PreferencesProvider.hasLogged());
        // The sign-in is expected to start RegisterSuccessActivity_ while the pager is already on
        // the home page underneath.
        assertEquals(RegisterSuccessActivity_.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.mViewPager.getCurrentPage() instanceof TabHomeView);
    }

    @Test
    public void weiboSignIn() throws Exception {
        System.setProperty("caltetix.thirdparty.uid", "5551234");
        entry.findViewById(R.id.weiboIcon).performClick();
        Jobs.until(() -> PreferencesProvider.hasLogged());
        Jobs.until(() -> entry.mViewPager.getCurrentPage() instanceof TabHomeView);
        // The home page shows the fixed label checked here, not the uid 5551234.
        assertEquals("微博登录用户", ((TextView) entry.findViewById(R.id.loginCodeHomeTextView)).getText().toString());
    }

    @Test
    public void loginReturnsToTheGatedPage() throws Exception {
        Jobs.register(server, "13900001003", "abc123");
        entry.switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
        // With nobody logged in, the score entry sends the pager to the login page at once, which
        // is why the next line asserts without waiting.
        entry.findViewById(R.id.txtViewMyScore).performClick();
        assertTrue(entry.mViewPager.getCurrentPage() instanceof TabLoginView);
        type(R.id.editLoginCode, "13900001003");
        type(R.id.editPassword, "abc123");
        entry.findViewById(R.id.BtnLogin).performClick();
        // The index is compared rather than the page type, because the login must return to the
        // page that asked for it, not to home.
        Jobs.until(() -> entry.mViewPager.getCurrentItem() == EntryActivity.IDENTITY_MYSCORE_VIEW);
    }

    @Test
    public void malformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Each toast is asserted straight after the click with no wait, so these checks must run
        // synchronously, before any request.
        type(R.id.editLoginCode, "1ab");
        entry.findViewById(R.id.BtnLogin).performClick();
        assertEquals(entry.getString(R.string.wrong_login_code), ShadowToast.getTextOfLatestToast());
        // tenant01 passes the login-code check, so the next toast can only come from the space in
        // the password.
        type(R.id.editLoginCode, "tenant01");
        type(R.id.editPassword, "abc 123");
        entry.findViewById(R.id.BtnLogin).performClick();
        assertEquals(entry.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());

        entry.findViewById(R.id.relativeLayoutTab2).performClick();
        // Ten digits are one short of a mobile number, so the request for a code is refused.
        type(R.id.editTextMobile, "1690000000");
        entry.findViewById(R.id.TextViewGetVcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The text is set directly; no key events are sent.
     */
    private void type(int id, String text) {
        ((EditText) entry.findViewById(id)).setText(text);
    }
}
