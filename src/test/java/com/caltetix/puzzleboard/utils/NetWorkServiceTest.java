/*
 * Exercises the client's HTTP layers against the inherited backend: NetWorkService,
 * SuffixHttpHelper with a BaseHttpListener, SimpleStrategyTask and bare HttpRequestTask. Most
 * tests go through post(), which builds a param map from alternating arguments, sends it with
 * message id 7 and idles the main looper until the Reply records processed, error or finished.
 * Reply is both the mapping callback and the phase listener, so one object captures data, cookies,
 * progress and which end callback ran. register() performs the screens' cookie sequence, storing
 * the SMS and session cookies in PreferencesProvider so later requests carry the session.
 */
package com.caltetix.puzzleboard.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.caltetix.BackendCase;
import com.caltetix.Jobs;
import com.caltetix.core.enums.HttpRequestTypeEnum;
import com.caltetix.core.enums.ImgCategoryEnum;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.http.impl.PythonServerCallback;
import com.caltetix.http.PhaseListener;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.BaseHttpListener;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.task.SimpleStrategy;
import com.caltetix.task.SimpleStrategyTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The client's network rules against the replacement backend (stubs/backend), started here on the
 * 127.0.0.1 port that the build hands to HttpRequestTask through caltetix.server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkServiceTest extends BackendCase {

    @Test
    public void envelopeCodeDecidesWhichCallbackRuns() throws Exception {
        // A successful envelope has code 1, here with an empty data array, and reaches
        // onMessageProcessed.
        Reply ok = post("sendsmsvc.htm", "mobile", "13900000001");
        assertEquals(1, ok.data.getInt("code"));
        assertEquals(0, ok.data.getJSONArray("data").length());
        assertTrue(ok.processed);

        // Without a stored session, the request ends with only onTaskFinished, neither processed
        // nor error, and a login prompt toast.
        Reply notLoggedIn = post("account/couponlist.htm", "status", 1);
        assertTrue(notLoggedIn.finished);
        assertFalse(notLoggedIn.processed || notLoggedIn.error);
        assertEquals("请先登录再操作", ShadowToast.getTextOfLatestToast());

        // An error reply never reaches onHttpMessage, so data stays null, and the server's message
        // is toasted.
        Reply failed = post("checkphone.htm", "mobile", "123");
        assertTrue(failed.error);
        assertNull(failed.data);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // a callback without message ids is shown the server's message too
        Reply phase = new Reply();
        // The lambda is cast to PythonServerCallback, so phase serves only as the listener that
        // reports finished.
        NetWorkService.postHttpMessage(7, (PythonServerCallback) (data, cookies, execution) -> { }, "dologin.htm",
                Collections.<String, Object>singletonMap("loginCode", "nobody"), phase);
        Jobs.until(() -> phase.finished);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getRequestsAddTheirParamsToAQueryInTheUrl() throws Exception {
        // The URL already carries a query. The same URL and mobile param go through
        // NetWorkService, SuffixHttpHelper and SimpleStrategyTask in turn, each as a GET.
        String url = "checkphone.htm?uniqueMobile=True";
        Reply task = new Reply();
        NetWorkService.getHttpMessage(7, task, url, Collections.<String, Object>singletonMap("mobile", "13900000004"), task);
        Jobs.until(() -> task.processed || task.error);
        assertTrue(task.processed);

        // A one-element array lets the anonymous listener hand back a result. It holds null until
        // a reply arrives, then "ok" or the failure message.
        final String[] helperReply = new String[1];
        SuffixHttpHelper helper = new SuffixHttpHelper(RuntimeEnvironment.getApplication(), url,
                new BaseHttpListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, String originalData,
                            JSONObject data, Header[] cookies) {
                        helperReply[0] = "ok";
                    }

                    @Override
                    protected void doOnNetworkFailed(BaseHttpHelper httpHelper, String errorMsg) {
                        helperReply[0] = errorMsg;
                    }
                });
        helper.setRequestType(HttpRequestTypeEnum.GET);
        helper.addParam("mobile", "13900000004");
        helper.start();
        Jobs.until(() -> helperReply[0] != null);
        assertEquals("ok", helperReply[0]);

        final boolean[] strategyGotData = new boolean[1];
        SimpleStrategyTask strategy = new SimpleStrategyTask(RuntimeEnvironment.getApplication(), new SimpleStrategy() {
            @Override
            protected void prepareForRequest() {
                setRequestType(HttpRequestTypeEnum.GET);
                setUrl(url);
                addParam("mobile", "13900000004");
            }

            @Override
            protected Object getFromLocal() {
                // No local copy is offered.
                return null;
            }

            @Override
            protected void onGetData(Object data, int from) {
                strategyGotData[0] = true;
            }
        });
        strategy.enableProgressDialog(false);
        // The wait also ends on any new toast, so a failed request shows up as the assertTrue
        // failing below.
        int toasts = ShadowToast.shownToastCount();
        strategy.start(true);
        Jobs.until(() -> strategyGotData[0] || ShadowToast.shownToastCount() > toasts);
        assertTrue(strategyGotData[0]);
    }

    @Test
    public void aRequestCancelledWhileItWaitsForTheSerialExecutorEndsQuietly() throws Exception {
        // another request holds the serial executor, so these two are still queued when cancelled
        CountDownLatch otherRequest = new CountDownLatch(1);
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time. This task blocks on the latch, so
        // everything submitted after it stays queued.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                otherRequest.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            SuffixHttpHelper helper = new SuffixHttpHelper(RuntimeEnvironment.getApplication(), "checkphone.htm", null);
            // The helper has no listener; it is started and aborted at once, while still queued.
            helper.start();
            helper.abort();
            Reply reply = new Reply();
            HttpRequestTask task = new HttpRequestTask("checkphone.htm", RuntimeEnvironment.getApplication(), reply, 7);
            task.setPhaseListener(reply);
            task.start(false);
            task.abort();
            // After settling, the aborted task must have reported neither processed nor error.
            Jobs.settle();
            assertFalse(reply.processed || reply.error);
        } finally {
            // The countDown is in finally, so the executor is released even when the assertion
            // fails, and later tests are not stuck behind it.
            otherRequest.countDown();
        }
    }

    @Test
    public void sessionCookiesAreSavedAndSentBack() throws Exception {
        register("13900000002");
        // The same request that ended unprocessed without a session now returns code 1, because
        // register stored the wap cookie.
        Reply coupons = post("account/couponlist.htm", "status", 1);
        assertEquals(1, coupons.data.getInt("code"));
    }

    @Test
    public void imageIsUploadedAsMultipart() throws Exception {
        register("13900000003");
        byte[] jpeg = new byte[20000];
        // The bytes follow a pattern so the download can be compared byte for byte; for example i
        // = 9 gives 279, which is stored as 23.
        for (int i = 0; i < jpeg.length; i++) jpeg[i] = (byte) (i * 31);
        File file = File.createTempFile("contract", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg);
        out.close();

        Reply up = post("uploader/uploadimg.htm", "owner", 0L, "category",
                ImgCategoryEnum.RentHouseSupporting.getValue(), "file", file);
        // progress keeps the highest value reported, so 100 means the upload reported completion.
        assertEquals(100, up.progress);
        JSONObject img = up.data.getJSONObject("data");
        // The stored copy is fetched from STATIC_PREFIX_URL + filePath + "n_" + fileName and must
        // match the uploaded bytes.
        URL url = new URL(HttpRequestTask.STATIC_PREFIX_URL + img.getString("filePath") + "n_" + img.getString("fileName"));
        InputStream in = url.openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) got.write(b);
        in.close();
        assertArrayEquals(jpeg, got.toByteArray());
    }

    /** Registration as the screens do it: the SMS cookie, then the session cookie, kept in the preferences. */
    private void register(String mobile) throws Exception {
        // An array of arrays lets the anonymous listener pass back the cookie headers.
        final Header[][] smsCookies = new Header[1][];
        SuffixHttpHelper sms = new SuffixHttpHelper(RuntimeEnvironment.getApplication(), "sendsmsvc.htm",
                new BaseHttpListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, String originalData,
                            JSONObject data, Header[] cookies) {
                        smsCookies[0] = cookies;
                    }
                });
        sms.addParam("mobile", mobile);
        sms.addParam("uniqueMobile", "True");
        sms.start();
        // Polls every 5 ms, idling the main looper so the listener's callback runs, and fails
        // after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; smsCookies[0] == null; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no reply", System.currentTimeMillis() < end);
        }
        // Only the PYCKET_ID value is read from the headers; it is saved as "PYCKET_ID=value"
        // under vc_wap/verifyCodeCookie.
        PreferencesProvider.saveDataToSharePreferences("vc_wap", "verifyCodeCookie",
                "PYCKET_ID=" + PreferencesProvider.readCookie(smsCookies[0], "PYCKET_ID"));

        // The password is RSA-encrypted to hex, and the verify code is the one the backend last
        // sent.
        Reply reg = post("regist/douserregist.htm", "mobile", mobile, "verifyCode", server.lastSmsCode(),
                "password", RsaUtil.encrypt2HexString("secret1"));
        assertNotNull(reg.data);
        // The wap session cookie from the registration reply goes to login_wap/wap, in the same
        // name=value form.
        PreferencesProvider.saveDataToSharePreferences("login_wap", "wap",
                "wap=" + PreferencesProvider.readCookie(reg.cookies, "wap"));
    }

    private static Reply post(String url, Object... params) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        // Arguments alternate key and value, so ("status", 1) gives {status=1}; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) map.put((String) params[i], params[i + 1]);
        Reply reply = new Reply();
        NetWorkService.postHttpMessage(7, reply, url, map, reply);
        // Any of the three flags ends the wait, because a request can end with only finished, as
        // in the not-logged-in case.
        for (long end = System.currentTimeMillis() + 10000; !reply.processed && !reply.error && !reply.finished; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no reply from " + url, System.currentTimeMillis() < end);
        }
        return reply;
    }

    /**
     * Records each callback as a field for the test to read; only data, cookies and progress carry
     * values.
     */
    private static class Reply extends DefaultPhaseListener implements HttpMsgMappingCallback {
        JSONObject data;
        Header[] cookies;
        boolean processed, error, finished;
        int progress;

        @Override
        public void onHttpMessage(int messageId, Object extra, JSONObject data, Header[] cookies, PhaseListener phaseListener) {
            this.data = data;
            this.cookies = cookies;
        }

        @Override
        public void onMessageProcessed(int messageId, PhaseListener phaseListener) {
            processed = true;
        }

        @Override
        public void onError(int messageId, Object extra) {
            error = true;
        }

        @Override
        public void onError(int messageId) {
            error = true;
        }

        @Override
        public void onTaskFinished() {
            finished = true;
        }

        @Override
        public void onTaskProgressUpdate(Integer... values) {
            // Taking the maximum keeps the highest progress even when updates repeat or arrive out
            // of order.
            progress = Math.max(progress, values[0]);
        }
    }
}
