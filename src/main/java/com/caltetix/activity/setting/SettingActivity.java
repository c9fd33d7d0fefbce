/*
 * Hosts the settings menu. Its rows open the feedback, questions, recommended-apps and about
 * screens, offer to dial a support number, and check for an update. The update check sends the
 * built-in version to the server. doOnNetworkSuccess compares the reply with that version part by
 * part, and if the server's version is newer a confirmation dialog leads to a background download.
 * downloadUrl and processBar are the state shared along that path: both are set on the UI thread
 * before doDownloadApp reads them. The package goes to the system installer only when the transfer
 * completed.
 */
package com.caltetix.activity.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.FileUtils;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity
public class SettingActivity extends BaseActivity {
	private static final String TAG = "SettingActivity";

	/**
	 * The version this class reports; it is sent as current_version and compared with the server's
	 * latest_version.
	 */
	private static final String CURRENT_VERSION = "3.4";
	public final static String DOWNLOAD_FOLDER_NAME = "caltetix";
	
	private ProgressDialog processBar;

	@StringRes(R.string.setting)
	String strSetting;
	@StringRes(R.string.telphone)
	String strTelPhone;
	
	@StringRes(R.string.make_call)
	String strMakeCall;
	
	@ColorRes(R.color.red)
	int colorRed;
	@ColorRes(R.color.font_gray)
	int colorGray;
	
	/**
	 * Set from the update reply just before the confirm dialog appears, so OK downloads the URL
	 * from the most recent check.
	 */
	private String downloadUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(strSetting);
	}

	@Click(R.id.linearlayoutRowFeedBack)
	void toFeedBack() {
		Intent transIntent = new Intent(this, FeedBackActivity_.class);
		startActivity(transIntent);
	}
	
	@Click(R.id.linearlayoutRowContact)
	void contact() {
		final ConfirmDialog confirmDialog = ConfirmDialog.create2btnDialog(this, R.layout.dialog_confirm,"\u786e\u5b9a\u8981\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\u5417?");
		confirmDialog.setOnCancelClick(null);
		confirmDialog.setOnOkClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The CALL action dials at once instead of opening the dialer, which on Android
				// needs the call-phone permission. The number comes from a string resource.
				Intent myIntentDial = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + strTelPhone));
				startActivity(myIntentDial);
			}
		});
		
	}
	
	@Click(R.id.linearlayoutRowProblems)
	void toProblems() {
		Intent transIntent = new Intent(this, ProblemActivity_.class);
		startActivity(transIntent);
	}
	
	@Click(R.id.linearlayoutRowApp)
	void toAppRecommened() {
		Intent transIntent = new Intent(this, AppRecommendedActivity_.class);
		startActivity(transIntent);
	}
	
	@Click(R.id.linearlayoutRowCheckUpdate)
	void toCheckUpdate() {
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(SettingActivity.this, "checkversion.htm", myHttpLisenter); 
		httpRequest.addParam("current_version", SettingActivity.CURRENT_VERSION);
		httpRequest.start();
	}
	
	@Click(R.id.linearlayoutRowAboutUs)
	void toAboutUs() {
		Intent transIntent = new Intent(this, AboutUsActivity_.class);
		startActivity(transIntent);
	}
	
	
	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject response,
			Header[] headers) {
		try{
			// Expects data.latest_version, and data.downloadUrl when there is a newer version. A
			// missing key throws JSONException, which is only logged, so the user sees no message.
			JSONObject resultObj = response.getJSONObject("data");
			String latestVersion = resultObj.getString("latest_version");
			 
			//CURRENT_VERSION < latestVersion
			if(compareVersions(CURRENT_VERSION, latestVersion) < 0) {			
				downloadUrl = resultObj.getString("downloadUrl");
				ConfirmDialog dialog = ConfirmDialog.create2btnDialog(SettingActivity.this, R.layout.dialog_confirm, "\u786e\u5b9a\u8981\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\u7684\u5e94\u7528\u5417?");
				dialog.setOnCancelClick(null);
				dialog.setOnOkClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// processBar is assigned before doDownloadApp starts because the
						// background method cancels it after the transfer.
						processBar = ProgressDialog.show(
        		    		 SettingActivity.this, "", "\u6b63\u5728\u4e0b\u8f7d\u79df\u623f\u5b9d...");
						doDownloadApp();
					}
				});
			}
			else {
				showMiddleToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c\uff0c\u65e0\u9700\u66f4\u65b0");
            }
		}catch(Exception ex){
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s",  ex.getMessage()));
		}
		
	}
	
	@SuppressLint("NewApi") 
	@Background
	protected void doDownloadApp() {
		// Always writes update/caltetix.apk on external storage and replaces any earlier download
		// there.
		File tmpFile = new File(Environment.getExternalStorageDirectory(), "update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File(tmpFile, "caltetix.apk");
		// Stays false unless the status was below 400 and the stream was read to its end without
		// an IOException.
		boolean downloaded = false;
		try {
			URL myFileUrl = new URL(downloadUrl);
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) myFileUrl
						.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte buf[] = new byte[256];
				conn.connect();
				double count = 0;
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(SettingActivity.this, "\u8fde\u63a5\u8d85\u65f6",
							Toast.LENGTH_SHORT).show();
				} else {
					// Copies the body in 256-byte chunks and stops when read returns 0 or -1, or
					// when there is no stream.
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}
						} else {
							break;
						}

					}
					downloaded = true;
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				downloaded = false;
				e.printStackTrace();
			} finally {
				// closes what an error midway left open; closing twice does no harm
				if (conn != null)
					conn.disconnect();
				FileUtils.closeQuietly(fos);
				FileUtils.closeQuietly(is);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Reached whatever the transfer's outcome, including a malformed URL, so the dialog closes
		// before the success or failure branch.
		processBar.cancel();
		// a missing or partial package is not handed to the installer
		if (downloaded)
			openFile(file);
		else
			showDownloadFailed();
	}

	@UiThread
	void showDownloadFailed() {
		showMiddleToast("\u8fde\u63a5\u8d85\u65f6");
	}

	/** Compares dotted versions part by part, numeric parts as numbers: "3.10" is newer than "3.4". */
	private static int compareVersions(String a, String b) {
		// Splits on literal dots and pads the shorter list with 0. 3.4 against 3.4.1 compares 3=3,
		// then 4=4, then 0<1, and returns a negative value; 3.4 against 3.4.0 is equal.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// When either part is not all digits, the two parts compare as strings: 4b against 4a
			// is positive, and 10a against 9 is negative because 1 sorts before 9.
			int d = p.matches("\\d+") && q.matches("\\d+") ? Long.valueOf(p).compareTo(Long.valueOf(q)) : p.compareTo(q);
			// The first unequal part decides the result. Callers use only its sign, which is
			// negative when a is older.
			if (d != 0)
				return d;
		}
		return 0;
	}

	/**
	 * Asks the system to view the file as an Android package archive, which opens the package
	 * installer, and starts it in a new task.
	 */
	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
