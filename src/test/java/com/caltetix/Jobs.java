/*
 * Lets tests wait for the app's asynchronous replies and set up server-side state over plain HTTP,
 * using the app's own URL prefix. until and settle pump Robolectric's main looper, because the
 * app's network callbacks are posted there and run only when a test idles it. call is the single
 * HTTP path. register and paidOrder chain their calls through a one-element cookie array, so every
 * call after the first runs in the session the earlier ones opened. login goes through the real
 * login screen instead, then waits for the stored logged-in flag.
 */
package com.caltetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltetix.core.util.RsaUtil;
import com.caltetix.http.HttpRequestTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Test helper for the job tests: waits for the app's replies, and sets up server-side state (an
 * account, an order) by calling the replacement backend directly, as another device would.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so a condition that already holds costs no
        // looping. The deadline is fixed once, 30 seconds after entry, and each round sleeps 5 ms
        // so reply threads can make progress.
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The timeout is only asserted after an idle, so work posted just before the deadline
            // still gets one chance to run.
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // One more idle after the condition holds, so callbacks posted by the reply that made it
        // true still reach the screen before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper ten times over 200 ms, for replies that nobody waits for by a condition. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** cookie[0]: the Cookie header to send and, after the call, the first Set-Cookie "name=value". */
    public static JSONObject call(String api, String[] cookie, Object... params) throws Exception {
        // params are name/value pairs. An odd count makes params[i + 1] throw. Only values are
        // URL-encoded, after String.valueOf, so a null value is sent as the text "null".
        StringBuilder q = new StringBuilder();
        // For example, ("mobile", "139…") yields "mobile=139…", and every later pair is joined
        // with "&".
        for (int i = 0; i < params.length; i += 2)
            q.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        // Parameters always travel in the query string, even for this POST, and "?" is appended
        // even when there are none.
        HttpURLConnection con = (HttpURLConnection) new URL(HttpRequestTask.DEFAULT_PREFIX_URL + api + "?" + q).openConnection();
        // A null cookie[0] sends no Cookie header, which is how a new session begins.
        if (cookie[0] != null) con.setRequestProperty("Cookie", cookie[0]);
        con.setRequestMethod("POST");
        // getInputStream throws for an HTTP error status, so a failed backend call surfaces as an
        // exception, not as a JSON body.
        InputStream in = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is read byte by byte and decoded as UTF-8 only once it is complete, so
        // multi-byte characters are never split.
        for (int b; (b = in.read()) >= 0;) out.write(b);
        in.close();
        // Only the first Set-Cookie field is read. Splitting on ";" keeps its "name=value" and
        // drops attributes such as the path. When no cookie is set, cookie[0] keeps its earlier
        // value.
        String set = con.getHeaderField("Set-Cookie");
        if (set != null) cookie[0] = set.split(";")[0];
        return new JSONObject(out.toString("UTF-8"));
    }

    /** Registers mobile with password on the backend; returns its session cookie "wap=...". */
    public static String register(backend.ReplacementServer server, String mobile, String password) throws Exception {
        // One array carries the session from the SMS request into the registration, so the code
        // the backend recorded via lastSmsCode belongs to the same session.
        String[] cookie = new String[1];
        call("sendsmsvc.htm", cookie, "mobile", mobile);
        // The password is sent as encrypt2HexString's output, not as plain text.
        call("regist/douserregist.htm", cookie, "mobile", mobile, "verifyCode", server.lastSmsCode(),
                "password", RsaUtil.encrypt2HexString(password));
        return cookie[0];
    }

    /** A paid order (so in audit) for the account of session wap: house cellName, rent 3000 for 2015-01..03. */
    public static void paidOrder(backend.ReplacementServer server, String wap, String cellName) throws Exception {
        paidOrder(server, wap, rentData(cellName));
    }

    /** The rentData of an order for house cellName, rent 3000 for 2015-01..03, as saverentdata.htm takes it. */
    public static JSONObject rentData(String cellName) throws Exception {
        return new JSONObject("{orderRecord:{payeeType:1,payeeBankId:15,payeeName:'张三',payeePhone:'13900000000',"
                + "payeeCardNo:'6222000000000000',payeeBankProvince:'110000'},rentRecord:{payMonthBegin:'2015-01-01 00:00:00',"
                + "payMonthEnd:'2015-03-31 00:00:00',rentBeginDate:'2015-01-01 00:00:00',rentEndDate:'2015-12-31 00:00:00',"
                + "rentPayed:3000},rentHouse:{rentType:1,cellName:'" + cellName + "',addr:'望京街道湖光中街1号'}}");
    }

    public static void paidOrder(backend.ReplacementServer server, String wap, JSONObject rentData) throws Exception {
        // Starts in the account's own session. The array lets each call pick up any cookie the
        // server renews.
        String[] cookie = { wap };
        // The saved order's id and amountMoney feed the trade request. amountMoney is the
        // backend's total, not the rent given.
        JSONObject order = call("payrent/saverentdata.htm", cookie, "rentData", rentData).getJSONObject("data").getJSONObject("orderRecord");
        String trade = call("onetouch/newtrade.htm", cookie, "orderId", order.getLong("orderId"), "payAmount",
                order.getDouble("amountMoney")).getJSONObject("data").getString("orderId");
        // The server's paid flag is on only for processnetpay and is turned off right after it.
        server.setPaid(true);
        call("payrent/processnetpay.htm", cookie, "orderId", order.getLong("orderId"), "payRequestId", trade);
        server.setPaid(false);
    }

    /** Logs in on the entry screen's login page, as the user does. */
    public static void login(com.caltetix.activity.EntryActivity entry, String loginCode, String password) throws Exception {
        // The login page is switched to first, because the fields and the button are looked up on
        // the entry screen as it stands.
        entry.switchBodyTo(com.caltetix.activity.EntryActivity.IDENTITY_LOGIN_VIEW);
        ((android.widget.EditText) entry.findViewById(com.caltetix.m.R.id.editLoginCode)).setText(loginCode);
        ((android.widget.EditText) entry.findViewById(com.caltetix.m.R.id.editPassword)).setText(password);
        // The click only starts the login; its reply arrives on another thread.
        entry.findViewById(com.caltetix.m.R.id.BtnLogin).performClick();
        // Returns once PreferencesProvider records the login, with the looper run once more so
        // screens react to it.
        until(() -> com.caltetix.puzzleboard.utils.PreferencesProvider.hasLogged());
    }
}
