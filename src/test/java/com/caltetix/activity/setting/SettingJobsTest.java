/*
 * Exercises the settings screens against the replacement backend: feedback, the service call, the
 * FAQ list, recommended apps, the update check and the about pages. The helpers open a row and
 * build the activity from the intent it recorded. They wait for an APK install intent and read the
 * downloaded file from external storage under update. They also check the right header button's
 * label before clicking it. Downloads are asynchronous, so the tests poll with until and settle
 * before asserting.
 */
package com.caltetix.activity.setting;

import static com.caltetix.Jobs.settle;
import static com.caltetix.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BackendCase;
import com.caltetix.dbmodels.AppRecommended;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.m.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens as the account page's header icon opens them, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends BackendCase {

    /** Clicks a row of the screen and starts the activity that it asks for. */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> expected) {
        // The click must start an activity at once; otherwise intent is null and getComponent
        // throws.
        from.findViewById(rowId).performClick();
        // Consumes the recorded start, so calling open again on the same screen sees only the next
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static SettingActivity_ settings() {
        return Robolectric.buildActivity(SettingActivity_.class).setup().get();
    }

    /**
     * The view under id must be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent awaitInstaller(final Activity activity) throws Exception {
        final Intent[] got = new Intent[1];
        // Polls because the download finishes on another thread before the install intent is
        // started.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return (got[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        // Only an ACTION_VIEW with the APK MIME type counts as the installer.
        assertEquals(Intent.ACTION_VIEW, got[0].getAction());
        assertEquals("application/vnd.android.package-archive", got[0].getType());
        return got[0];
    }

    private static String fileOf(Intent installer) throws Exception {
        File file = new File(installer.getData().getPath());
        // The package must have been saved directly under the external-storage update folder, not
        // elsewhere.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "update"), file.getParentFile());
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void clickHeaderRight(Activity activity, String text) {
        // The right header area must be visible and carry the expected label before it is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutRight).getVisibility());
        assertEquals(text, text(activity.getWindow().getDecorView(), R.id.textViewRightHeader));
        activity.findViewById(R.id.relativeLayoutRight).performClick();
    }

    @Test
    public void feedbackIsStoredAndThanked() throws Exception {
        final FeedBackActivity_ feedback = open(settings(), R.id.linearlayoutRowFeedBack, FeedBackActivity_.class);
        ((EditText) feedback.findViewById(R.id.editTextFeedback)).setText("希望能加上按月自动付房租的提醒");
        clickHeaderRight(feedback, "提交");
        // The thanks dialog appears only after the server has answered, so the stored feedback is
        // checked after the wait.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertTrue(server.feedbacks().contains("希望能加上按月自动付房租的提醒"));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("非常感谢您提交的反馈意见", text(tips.getWindow().getDecorView(), R.id.textViewMobile));
        tips.findViewById(R.id.buttonPositive).performClick();
        // Confirming the thanks dialog closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackOutsideTenToOneHundredTwentyCharactersIsRefused() throws Exception {
        FeedBackActivity_ feedback = Robolectric.buildActivity(FeedBackActivity_.class).setup().get();
        EditText edit = (EditText) feedback.findViewById(R.id.editTextFeedback);
        // Three spaces, a nine-character text padded with spaces, and 121 characters; the padded
        // one fails like blank input, so length is counted without the padding.
        String[] inputs = { "   ", "  九个字的反馈意见啊  ", new String(new char[121]).replace('\0', '长') };
        String[] toasts = { "请输入10个字以上的反馈意见", "请输入10个字以上的反馈意见", "字数超过上限，请重新输入" };
        // Baseline count, so the final check holds whatever earlier tests stored.
        int stored = server.feedbacks().size();
        for (int i = 0; i < inputs.length; i++) {
            edit.setText(inputs[i]);
            clickHeaderRight(feedback, "提交");
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Lets any stray request finish, so the unchanged count and the missing dialog show that
        // nothing was sent.
        settle();
        assertEquals(stored, server.feedbacks().size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void callIsDialledAfterConfirming() {
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.linearlayoutRowContact).performClick();
        // The confirmation appears synchronously; no network is involved.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打客服电话吗?", text(confirm.getWindow().getDecorView(), R.id.textViewMobile));
        confirm.findViewById(R.id.buttonPositive).performClick();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + settings.getString(R.string.telphone), call.getDataString());
        // The dialog is dismissed once the call intent has been started.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void answerOpensAndClosesUnderItsQuestion() {
        ProblemActivity_ problems = open(settings(), R.id.linearlayoutRowProblems, ProblemActivity_.class);
        ListView list = (ListView) problems.findViewById(R.id.listViewProblmes);
        assertEquals(8, list.getAdapter().getCount());
        // Position 7 is the eighth and last entry.
        View row = list.getAdapter().getView(7, null, list);
        assertEquals(problems.getString(R.string.problme_8), text(row, R.id.textViewProblme));
        assertEquals(problems.getString(R.string.answer_8), text(row, R.id.textViewAnswer));
        View answer = row.findViewById(R.id.relativeLayoutAnswer);
        // Answers start hidden; each click on the question toggles the answer under it.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.relativeLayoutProblem).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.findViewById(R.id.relativeLayoutProblem).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void recommendedAppIsListedDownloadedAndInstalled() throws Exception {
        final AppRecommendedActivity_ apps = open(settings(), R.id.linearlayoutRowApp, AppRecommendedActivity_.class);
        final ListView list = (ListView) apps.findViewById(R.id.listviewAccountList);
        // The list is filled from the backend, so the test waits for its adapter to hold both
        // entries.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The add button on this shared list layout is hidden on this screen.
        assertEquals(View.GONE, apps.findViewById(R.id.buttonAddUserPayee).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("movehelper", text(row, R.id.textViewAppName));
        assertEquals("搬家助手，搬家清单和联系人", text(row, R.id.textViewDesc));

        // Clicking position 1 starts the download and shows a progress dialog naming the app.
        list.performItemClick(row, 1, 1);
        assertEquals("正在下载movehelper", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The saved file holds the backend's sample bytes for that app.
        assertEquals("sample package movehelper of the replacement backend\n", fileOf(awaitInstaller(apps)));
    }

    @Test
    public void appNameLeavingTheDownloadFolderIsNotFetched() throws Exception {
        AppRecommendedActivity_ apps = Robolectric.buildActivity(AppRecommendedActivity_.class).setup().get();
        AppRecommended evil = new AppRecommended();
        // The name climbs out of the download folder; the download URL itself is valid.
        evil.setAppName("../escape.apk");
        evil.setDownloadUrl(HttpRequestTask.DEFAULT_PREFIX_URL + "download/rentnote.apk");
        apps.onAppItemClick(evil);
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes without an install intent, and nothing is written one level
        // above.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.apk").exists());
    }

    @Test
    public void failedDownloadIsToldAndNotInstalled() throws Exception {
        AppRecommendedActivity_ apps = Robolectric.buildActivity(AppRecommendedActivity_.class).setup().get();
        AppRecommended gone = new AppRecommended();
        gone.setAppName("gone.apk");
        // The backend has no such file, and the app reports the failure with the timeout toast.
        gone.setDownloadUrl(HttpRequestTask.DEFAULT_PREFIX_URL + "download/gone.apk");
        apps.onAppItemClick(gone);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "连接超时".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(apps).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // 3.10 exceeds the default 3.4 only when versions are compared part by part (10 > 4); as a
        // decimal it would be lower.
        server.setLatestVersion("3.10");
        try {
            SettingActivity_ settings = settings();
            settings.findViewById(R.id.linearlayoutRowCheckUpdate).performClick();
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("确定要下载最新版本的应用吗?", text(confirm.getWindow().getDecorView(), R.id.textViewMobile));
            confirm.findViewById(R.id.buttonPositive).performClick();
            // After confirming, a progress dialog shows while the package downloads.
            assertEquals("正在下载租房宝...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
            assertEquals("app package 3.4 of the replacement backend\n", fileOf(awaitInstaller(settings)));
        } finally {
            // Restored even when an assertion fails, so later tests see 3.4 again.
            server.setLatestVersion("3.4");
        }
    }

    @Test
    public void aboutUsLeadsToProtocolAndDescription() {
        AboutUsActivity_ about = open(settings(), R.id.linearlayoutRowAboutUs, AboutUsActivity_.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.textViewHeaderTitle));
        // Both rows are opened from the same about screen; each open consumes its own recorded
        // start.
        ProtocolActivity_ protocol = open(about, R.id.relativeLayoutRowProtocol, ProtocolActivity_.class);
        assertEquals(protocol.getString(R.string.protocol), text(protocol.getWindow().getDecorView(), R.id.textViewHeaderTitle));
        AppDescActivity_ desc = open(about, R.id.relativeLayoutRowAppDesc, AppDescActivity_.class);
        assertEquals(desc.getString(R.string.desc), text(desc.getWindow().getDecorView(), R.id.textViewHeaderTitle));
    }
}
