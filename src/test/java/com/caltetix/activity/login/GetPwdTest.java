/*
 * Covers password recovery. It registers a user through Jobs, then goes from the login page's
 * forgot-password button through mobile entry, SMS verification and the new-password screen, and
 * signs in with the new password. It also checks that a mismatched confirmation is refused with a
 * toast. The second test opens the other-way screen with a service phone call and a button that
 * closes it.
 */
package com.caltetix.activity.login;

import static com.caltetix.activity.login.RegisterTest.next;
import static com.caltetix.activity.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.Jobs;
import com.caltetix.activity.EntryActivity;
import com.caltetix.activity.EntryActivity_;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the login page's "忘记密码" to a login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class GetPwdTest extends BackendCase {

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        // The account must exist on the backend before the reset can find it.
        Jobs.register(server, "13900004001", "old123");
        EntryActivity_ entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
        entry.switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
        entry.findViewById(R.id.getpwd_btn).performClick();
        Activity step1 = next(entry, GetPwd1Activity_.class);
        type(step1, R.id.editTextLoginCode, "13900004001");
        step1.findViewById(R.id.buttonNext).performClick();

        Activity step2 = next(step1, GetPwd2Activity_.class);
        // Step two echoes the mobile entered on step one in its prompt text.
        assertEquals("验证码已发送到手机 13900004001", ((TextView) step2.findViewById(R.id.textViewMobileSend)).getText().toString());
        // The cookie is saved only once the SMS request has returned, so waiting for it ensures
        // lastSmsCode belongs to this request.
        Jobs.until(() -> PreferencesProvider.getDataFromSharePreferences("vc_wap", "verifyCodeCookie") != null);
        type(step2, R.id.editTextVerifyCode, server.lastSmsCode());
        step2.findViewById(R.id.buttonVerify).performClick();

        Activity set = next(step2, SetPwdActivity_.class);
        type(set, R.id.editTextNewPwd, "new456");
        // The confirmation differs by one character, so submitting must stop with the mismatch
        // toast and make no request.
        type(set, R.id.editTextNewPwd2, "new457");
        set.findViewById(R.id.buttonSubmitSetPwd).performClick();
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(set, R.id.editTextNewPwd2, "new456");
        set.findViewById(R.id.buttonSubmitSetPwd).performClick();
        // The reset is asynchronous; the success dialog's button leads back to the entry screen.
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();
        EntryActivity_ home = next(set, EntryActivity_.class);

        Jobs.login(home, "13900004001", "new456");
        assertTrue(PreferencesProvider.hasLogged());
    }

    @Test
    public void otherWayOffersTheServicePhone() throws Exception {
        // Launched directly with mobile and loginCode extras, so no SMS flow runs first.
        Activity step2 = Robolectric.buildActivity(GetPwd2Activity_.class,
                new Intent().putExtra("mobile", "13900004002").putExtra("loginCode", "tenant02")).setup().get();
        step2.findViewById(R.id.relativeLayoutOtherWay).performClick();
        Activity way = next(step2, SelectAuthWayActivity_.class);
        way.findViewById(R.id.textViewServicePhone).performClick();
        // The call starts only after the confirmation dialog is accepted, and it dials
        // R.string.telphone.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();
        Intent call = shadowOf(way).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + way.getString(R.string.telphone), call.getDataString());
        // This button finishes the chooser rather than starting another screen.
        way.findViewById(R.id.buttonGetPwd2).performClick();
        assertTrue(way.isFinishing());
    }
}
