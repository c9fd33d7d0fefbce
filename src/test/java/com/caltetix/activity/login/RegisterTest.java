/*
 * Covers registration and its input checks. Step one validates the mobile and confirms a dialog,
 * and step two submits the SMS code and password. The success screen leads to the pay-reminder
 * form, whose submit stays disabled until a date is picked. The other tests show step one
 * rejecting a malformed or taken mobile, and step two's code and password rules in the order they
 * are checked. type and next are shared with the other login tests.
 */
package com.caltetix.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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

/** Registration from the login page's "免费注册", then the rent reminder. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends BackendCase {

    @Test
    public void registerThenSetReminder() throws Exception {
        EntryActivity_ entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
        entry.switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
        // On the login body the header's right button is the registration entry.
        entry.findViewById(R.id.HeaderBtnRight).performClick();
        Activity step1 = next(entry, Registe1Activity_.class);
        type(step1, R.id.editTextMobile, "13900003001");
        step1.findViewById(R.id.buttonRegiste2).performClick();
        // The dialog appears only after the app has checked the mobile, hence the wait before
        // clicking it.
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();

        Activity step2 = next(step1, Registe2Activity_.class);
        assertEquals("13900003001", ((TextView) step2.findViewById(R.id.textViewMobile)).getText().toString());
        type(step2, R.id.editTextVerifyCode, server.lastSmsCode());
        type(step2, R.id.editTextPassword, "abc123");
        step2.findViewById(R.id.buttonRegiste).performClick();
        Activity success = next(step2, RegisterSuccessActivity_.class);
        // A successful registration leaves the user logged in and clears the stored verification
        // mobile.
        assertTrue(PreferencesProvider.hasLogged());
        assertNull(PreferencesProvider.getDataFromSharePreferences("vc_wap", "verifyCodeMobile"));

        success.findViewById(R.id.btn_remind_me).performClick();
        Activity remind = next(success, PayRemindSettingActivity_.class);
        type(remind, R.id.edit_text_tel, "13900003001");
        // With only the phone typed, submit stays disabled until a date is confirmed in the picker
        // dialog.
        assertFalse(remind.findViewById(R.id.btn_submit).isEnabled());
        remind.findViewById(R.id.btn_pick_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(remind.findViewById(R.id.btn_submit).isEnabled());
        remind.findViewById(R.id.btn_submit).performClick();
        // The success dialog's content view appears only after the reminder request returns.
        Jobs.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_view_content) != null);
        assertEquals("恭喜您，付房租提醒设置成功！", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.text_view_content)).getText().toString());
    }

    @Test
    public void stepOneRefusesMalformedOrTakenMobile() throws Exception {
        Jobs.register(server, "13900003003", "abc123");
        Activity step1 = Robolectric.buildActivity(Registe1Activity_.class).setup().get();
        // Ten digits fail locally with the wrong_mobile toast before any request.
        type(step1, R.id.editTextMobile, "1390000300");
        step1.findViewById(R.id.buttonRegiste2).performClick();
        assertEquals(step1.getString(R.string.wrong_mobile), ShadowToast.getTextOfLatestToast());
        type(step1, R.id.editTextMobile, "13900003003");
        step1.findViewById(R.id.buttonRegiste2).performClick();
        // A registered number is refused only by the server's reply, so the test waits for that
        // toast; no next activity may have started.
        Jobs.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void passwordRulesOfStepTwo() throws Exception {
        Activity step2 = Robolectric.buildActivity(Registe2Activity_.class,
                new Intent().putExtra("mobile", "13900003002")).setup().get();
        // Each row is {code, password, expected toast}. A two-digit code fails first, a single
        // space counts as no password, four characters are too short, and six letters lack a
        // second character kind.
        String[][] cases = { { "12", "abc123", step2.getString(R.string.wrong_vc) }, { "1234", " ", "请输入密码" },
                { "1234", "ab12", "密码不能少于6位，请重新设置" }, { "1234", "abcdef", "密码需要同时包含字母、数字、符号中至少两项" } };
        // The same activity is reused and the fields are overwritten on each row, so every toast
        // must come from that row alone.
        for (String[] c : cases) {
            type(step2, R.id.editTextVerifyCode, c[0]);
            type(step2, R.id.editTextPassword, c[1]);
            step2.findViewById(R.id.buttonRegiste).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for from to start cls and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // One-element array so the lambda can hand the captured intent out.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the recorded start, so the result is kept as soon as it
        // is non-null.
        Jobs.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // The recorded intent is what the new activity receives, so extras set by from reach it;
        // setup runs create, start and resume.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }
}
