/*
 * Checks how the base activity routes a server reply: a code of 1 passes the whole reply on to the
 * screen's doOnNetworkSuccess, and any other code only shows the server's msg. Each case builds a
 * fresh SettingActivity_ and feeds the reply straight to its HTTP listener, so no network or
 * backend is involved.
 */
package com.caltetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.caltetix.activity.setting.SettingActivity_;
import com.caltetix.m.R;
import com.caltetix.net.SuffixHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A fresh activity per reply keeps the earlier replies' dialogs and state out of each case.
     */
    private SettingActivity_ reply(String body) {
        SettingActivity_ activity = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // The helper is built only to say which request the reply answers (checkversion.htm).
        // Status 200 and a null third argument go with the body.
        activity.myHttpLisenter.onSuccess(new SuffixHttpHelper(activity, "checkversion.htm", null), 200, null, body);
        return activity;
    }

    @Test
    public void repliesReachTheScreenOrShowTheServersMessage() {
        // code 1: the whole reply goes to the screen's doOnNetworkSuccess
        SettingActivity_ activity = reply("{\"code\":1,\"data\":{\"latest_version\":\"3.5\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}}");
        assertEquals(activity.getString(R.string.setting), ((TextView) activity.findViewById(R.id.textViewHeaderTitle)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("确定要下载最新版本的应用吗?", ((TextView) dialog.findViewById(R.id.textViewMobile)).getText().toString());

        // A latest_version of 3.4 with an empty download URL gives the up-to-date toast, where 3.5
        // opened the download dialog.
        reply("{\"code\":1,\"data\":{\"latest_version\":\"3.4\",\"downloadUrl\":\"\"}}");
        assertEquals("当前已是最新版本，无需更新", ShadowToast.getTextOfLatestToast());

        // any other code: the server's message is shown and the screen is not told
        ShadowDialog.reset();
        reply("{\"code\":0,\"msg\":\"服务器忙\"}");
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
