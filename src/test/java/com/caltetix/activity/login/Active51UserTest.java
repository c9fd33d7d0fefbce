/*
 * Walks the two-step activation of a partner-site account that the backend has seeded. Step one
 * takes the mobile and confirms a dialog. Step two takes the SMS code and a new password, and a
 * success dialog leads back to the entry screen, where Jobs.login signs in with that password. A
 * second test checks that the resend countdown outlives a full stop and restart of step two.
 */
package com.caltetix.activity.login;

import static com.caltetix.activity.login.RegisterTest.next;
import static com.caltetix.activity.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Activating an account taken over from the partner site (seeded on the backend), then logging in. */
@RunWith(RobolectricTestRunner.class)
public class Active51UserTest extends BackendCase {

    @Test
    public void activateThenLogIn() throws Exception {
        EntryActivity_ entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
        entry.switchBodyTo(EntryActivity.IDENTITY_LOGIN_VIEW);
        // The activation button exists only on the login body, hence the switchBodyTo call first.
        entry.findViewById(R.id.active_btn).performClick();
        Activity step1 = next(entry, Active51User1Activity_.class);
        type(step1, R.id.userIdentityCode, "13800138051");
        step1.findViewById(R.id.buttonNext).performClick();
        // The confirmation dialog must be accepted before step one starts step two.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();

        Activity step2 = next(step1, Active51User2Activity_.class);
        // The code is captured now so the second click can be shown not to send a new one.
        String code = server.lastSmsCode();
        // Pressing next again on step one for the same number within a minute starts step two
        // directly; the unchanged lastSmsCode proves no second SMS went out.
        step1.findViewById(R.id.buttonNext).performClick();
        assertEquals("within 60 s the same number goes straight on", Active51User2Activity_.class.getName(),
                shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
        assertEquals(code, server.lastSmsCode());

        type(step2, R.id.editTextVerifyCode, code);
        type(step2, R.id.editTextPassword, "act123");
        step2.findViewById(R.id.buttonActive51user).performClick();
        // Activation is asynchronous, so the test waits for the success dialog to be showing
        // before pressing its button.
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();
        EntryActivity_ home = next(step2, EntryActivity_.class);
        // After activation the stored verification mobile is cleared.
        assertNull(PreferencesProvider.getDataFromSharePreferences("vc_wap", "verifyCodeMobile"));

        Jobs.login(home, "13800138051", "act123");
        assertTrue(PreferencesProvider.hasLogged());
    }

    @Test
    public void resendWaitsOutItsMinuteAfterLeavingAndComingBack() throws Exception {
        // Step two is started directly with only the mobile extra, so no code has been sent yet
        // and resend begins clickable.
        ActivityController<Active51User2Activity_> step2 = Robolectric.buildActivity(Active51User2Activity_.class,
                new Intent().putExtra("mobile", "13800138051")).setup();
        View resend = step2.get().findViewById(R.id.relativeLayoutRegetVc);
        assertTrue("no code was sent in the last minute", resend.isClickable());
        resend.performClick();
        assertFalse(resend.isClickable());
        // A full pause-to-resume cycle, then settle to run pending work; resend must still be
        // disabled, so the countdown is not reset by the lifecycle.
        step2.pause().stop().restart().start().resume();
        Jobs.settle();
        assertFalse(resend.isClickable());
    }
}
