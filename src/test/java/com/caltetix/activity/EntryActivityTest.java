/*
 * Drives the entry screen against the replacement backend: the logged-in home list with one paid
 * order, a pull-to-refresh with and without network, and logging out. Server-side state is made
 * first through Jobs, as another device would make it. The login then goes through the real login
 * page, and every check waits on the main looper, because replies arrive asynchronously.
 */
package com.caltetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.Jobs;
import com.caltetix.fragment.account.TabPersonalInfoView;
import com.caltetix.fragment.home.TabHomeView;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home page (logged in, with an order) and logging out, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest extends BackendCase {
    /**
     * A new entry screen is built before each test, after BackendCase has renewed the app's
     * services.
     */
    private EntryActivity_ entry;

    @Before
    public void start() throws Exception {
        entry = Robolectric.buildActivity(EntryActivity_.class).setup().get();
    }

    @Test
    public void homeListShowsOrdersAndToDos() throws Exception {
        // Each test registers its own mobile number, so accounts made by other tests in the class
        // do not clash. The order is made before the login, so the first home load already
        // includes it.
        Jobs.paidOrder(server, Jobs.register(server, "13900002001", "abc123"), "望京花园");
        Jobs.login(entry, "13900002001", "abc123");
        final ListView list = (ListView) entry.findViewById(R.id.housesListView);
        // One order makes the list count two rows, and its card sits at position 1. The waiting
        // also covers the to-do banner, which is filled by a separate reply.
        Jobs.until(() -> list.isShown() && list.getCount() == 2 && entry.findViewById(R.id.todomessage).isShown());
        // getView with no recycled view builds the card afresh from the adapter's data,
        // independent of what is on screen.
        View card = list.getAdapter().getView(1, null, list);
        assertEquals("望京花园", text(card, R.id.textViewCellName));
        // The start month comes from the order's first paid month in rentData, formatted with year
        // and month only.
        assertEquals("自 2015年 01月", text(card, R.id.textViewStartDate));
        // 3015.00 is the rent of 3000 plus 15, the same fee the wizard's confirm page shows for a
        // 3000 rent.
        assertEquals("￥3015.00", text(card, R.id.textViewTotalAmount));
        assertEquals("订单审核中", text(card, R.id.textViewState));
        assertEquals("续付", text(card, R.id.btn_order_state));
        assertEquals("收到2条新消息", text(entry.findViewById(R.id.todomessage), R.id.textViewToDoCount));
        assertEquals(View.GONE, entry.findViewById(R.id.payRentSlogan).getVisibility());
    }

    @Test
    public void refreshWithoutNetworkOnlyToastsAndAPullLaterLoads() throws Exception {
        String wap = Jobs.register(server, "13900002003", "abc123");
        Jobs.login(entry, "13900002003", "abc123");
        // The current network info is kept so it can be restored after the offline pull.
        ConnectivityManager cm = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the refresh is refused with a toast before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = (ListView) entry.findViewById(R.id.housesListView);
        pull(list);
        assertEquals("暂无网络连接，请检查您的网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The order is only made after the offline pull, so a count of 2 shows that the second
        // pull really reloaded from the backend.
        Jobs.paidOrder(server, wap, "望京花园");
        pull(list);
        Jobs.until(() -> list.isShown() && list.getCount() == 2);
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        // One gesture shares down time 0: pressed at y 10, dragged to y 400 at 50 ms, released at
        // 100 ms. The 390-pixel drag from the top is what the list must read as a pull to refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    @Test
    public void logoutReturnsToLoggedOutHome() throws Exception {
        Jobs.paidOrder(server, Jobs.register(server, "13900002002", "abc123"), "望京西园");
        Jobs.login(entry, "13900002002", "abc123");
        Jobs.until(() -> entry.findViewById(R.id.todomessage).isShown());
        // The account tab, then the version row; the assertion below checks that this lands on the
        // personal-info page, where the logout button is.
        entry.findViewById(R.id.linearLayoutAccount).performClick();
        entry.findViewById(R.id.textViewVersion).performClick();
        assertTrue(entry.mViewPager.getCurrentPage() instanceof TabPersonalInfoView);
        entry.findViewById(R.id.buttonLogout).performClick();
        // Logging out needs confirmation in a dialog, and its positive button is what clears the
        // login.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();
        assertFalse(PreferencesProvider.hasLogged());
        assertTrue(entry.mViewPager.getCurrentPage() instanceof TabHomeView);
        assertTrue(entry.findViewById(R.id.btnLoginHome).isShown());
        assertFalse(entry.findViewById(R.id.userTextView).isShown());
        assertFalse(entry.findViewById(R.id.todomessage).isShown());
    }

    /**
     * Throws if the view with that id is missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
