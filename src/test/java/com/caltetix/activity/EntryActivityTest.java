package com.caltetix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.Backend;
import com.caltetix.Jobs;
import com.caltetix.m.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        Backend.freshServices();
    }

    @Test
    public void homeListShowsOrders() throws Exception {
        String wap = Jobs.register(server, "13900002001", "abc123");
        Jobs.paidOrder(server, wap, "望京花园");
        final EntryActivity_ a = Robolectric.buildActivity(EntryActivity_.class).setup().get();
        Jobs.login(a, "13900002001", "abc123");
        final ListView list = (ListView) a.findViewById(R.id.housesListView);
        Jobs.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println("count " + list.getAdapter().getCount() + " hdr " + list.getHeaderViewsCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) dump(list.getChildAt(i), "");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("todo " + a.findViewById(R.id.todomessage).getVisibility() + " " + ((TextView) a.findViewById(R.id.textViewToDoCount)).getText());
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
