/*
 * Robolectric test of the entry screen on fresh services. It checks that the home page shows with
 * its header and footer, and that the score-mall and account tabs move the view pager and retitle
 * the header. It also checks that the account header's right button starts the settings, and that
 * a back press is consumed with an exit prompt toast.
 */
package com.caltetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltetix.Backend;
import com.caltetix.activity.setting.SettingActivity_;
import com.caltetix.m.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: home page with header and footer, footer tabs (the score mall), the exit toast. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeAndTheFooterSwitchesPages() throws Exception {
        // Services are reset before the activity is built, so it starts with no login or state
        // from earlier tests.
        Backend.freshServices();
        EntryActivity_ a = Robolectric.setupActivity(EntryActivity_.class);
        // Idling the main looper runs work posted during setup or by a click before the assertions
        // read the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EntryActivity.IDENTITY_HOME_VIEW, a.mViewPager.getCurrentItem());
        assertTrue(a.findViewById(R.id.btnLoginHome).isShown());
        assertTrue(a.findViewById(R.id.linearLayoutHome).isShown());

        a.findViewById(R.id.linearLayoutScoreMall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EntryActivity.IDENTITY_SCOREMALL_VIEW, a.mViewPager.getCurrentItem());
        assertEquals("积分商城", ((TextView) a.findViewById(R.id.textHeaderTitle)).getText().toString());
        // The score mall is a WebView, so the check is on the last URL it loaded rather than on
        // rendered content.
        WebView mall = (WebView) a.findViewById(R.id.containerScoreMall);
        assertTrue(shadowOf(mall).getLastLoadedUrl().endsWith("/scoremall.htm"));

        a.findViewById(R.id.linearLayoutAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EntryActivity.IDENTITY_ACCOUNT_VIEW, a.mViewPager.getCurrentItem());
        assertEquals("我的账户", ((TextView) a.findViewById(R.id.textHeaderTitle)).getText().toString());
        a.findViewById(R.id.HeaderBtnRight).performClick(); // the settings start here
        assertEquals(SettingActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A single back press returns true and only shows the toast; the activity is not finished
        // here.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
