/*
 * Lists recommended apps, then downloads and installs the one the user taps. A background read
 * from the local database fills the list first. A network request then stores fresh entries in
 * that database and reads them back. Both paths end in the same UI-thread method, which replaces
 * the adapter. The adapter asks for row icons through a listener, and they are fetched off the UI
 * thread. A tap shows a progress dialog, downloads the package into an update folder on external
 * storage, and passes it to the system installer only if the transfer finished.
 */
package com.caltetix.activity.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.BaseActivity;
import com.caltetix.adapter.AppListAdapter;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.core.util.ImageUtil;
import com.caltetix.dbmodels.AppRecommended;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.listener.DownloadImgListener;
import com.caltetix.core.util.FileUtils;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.SuffixHttpHelper;
import com.caltetix.view.DragListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi") 
@EActivity
public class AppRecommendedActivity extends BaseActivity {
	private static final String TAG = "AppRecommendedActivity";

	@StringRes(R.string.app)
	String strAppRecommended;
	
	@ViewById
	RelativeLayout relativeLayoutWaiting;
	@ViewById
	Button buttonAddUserPayee;
	
	private DragListView listView;
	private DBHelper dbHelper;
	
	public final static String DOWNLOAD_FOLDER_NAME = "caltetix";
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mychargeaccount);
		ExitApplication.getInstance().addActivity(this);
		
		// The helper is stored before loading starts because both the background read and the
		// network callback pass it to SystemService.
		dbHelper = getHelper();
		
		setHeaderTitle(strAppRecommended);
		buttonAddUserPayee.setVisibility(View.GONE);
		listView = (DragListView)findViewById(R.id.listviewAccountList);
		// The database read and the network request run at the same time, and each one builds a
		// new adapter, so the last to reach updateAppListUi decides what is shown.
		getApplistFromDb();
		 getAppListFromNet();
		 
		// Creates a public external-storage folder with this name if it is missing; the downloads
		// below write to a different folder, named update.
		File downloadDir=Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		if(!downloadDir.exists() || !downloadDir.isDirectory())    {
			 downloadDir.mkdirs();
		}

	}

	@Background
	void getApplistFromDb() {
		List<AppRecommended> list = SystemService.getAppRecommendedListFromDb(dbHelper);
		updateAppListUi(list);
	}
	
	@UiThread
	void updateAppListUi(List<AppRecommended> list) {
		// A null list leaves both views as they are. A non-null list, even an empty one, hides the
		// waiting layout and installs a fresh adapter.
		if(list != null) {
			relativeLayoutWaiting.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter hands back each row's image view and URL, and the fetch is routed
			// through the background method so the network call stays off the UI thread.
			AppListAdapter adapter = new AppListAdapter(AppRecommendedActivity.this, R.layout.item_app_list_view, list, new DownloadImgListener() {
				@Override
				public void onDownloadImg(ImageView imageView, String imgUrl) {
					getHttpImgBitmap(imageView, imgUrl);
				}
			});
			listView.setAdapter(adapter);
		}
	}
	
	@Background
	void getHttpImgBitmap(ImageView imageView, String imgUrl) {
		Bitmap bm = ImageUtil.getHttpBitmap(imgUrl);
		setImageBitmap(imageView, bm);
	}
	
	@UiThread
	void setImageBitmap(ImageView imageView, Bitmap bm) {
		imageView.setImageBitmap(bm);
	}
	
	private void getAppListFromNet() {
		SuffixHttpHelper httpRequest = new SuffixHttpHelper(AppRecommendedActivity.this, "general/synchotapplist.htm", myHttpLisenter); 
		httpRequest.start();
	}

	@Override
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject response,
			Header[] headers) {
		try{
			// The data array is written to the database first, then the table is read back, so the
			// screen shows the stored rows and not the raw reply. Any JSON or database error is
			// only logged, and the current list stays.
			SystemService.parseAppRecommendedToDb(dbHelper, response.getJSONArray("data"));
			
			List<AppRecommended> list = SystemService.getAppRecommendedListFromDb(dbHelper);
			updateAppListUi(list);
		}catch(Exception ex){
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s",  ex.getMessage()));
		}
		
	}
	
	@ItemClick(R.id.listviewAccountList)
	void onAppItemClick(AppRecommended item) {
		String appName = item.getAppName();
		progressDialog = ProgressDialog.show(AppRecommendedActivity.this,  "", "\u6b63\u5728\u4e0b\u8f7d" + appName);
		doDownloadApp(appName, item.getDownloadUrl());
	}
	
	@Background
	protected void doDownloadApp(String appName, String downloadUrl) {
		// Downloads go to an update folder at the root of external storage, created on first use.
		// The file is named after the tapped app.
		File tmpFile = new File(Environment.getExternalStorageDirectory(), "update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File(tmpFile, appName);
		// The name comes from list data, so the resolved file must stay inside the folder. A
		// rejected name closes the dialog and stops before any network access.
		if (!isInsideFolder(tmpFile, file)) {
			Log.w(TAG, String.format("doDownloadApp rejected name:%s", appName));
			progressDialog.cancel();
			return;
		}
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
				// A status of 400 or above leaves downloaded false, so the failure toast runs
				// after the dialog closes.
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(AppRecommendedActivity.this, "\u8fde\u63a5\u8d85\u65f6",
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
		progressDialog.cancel();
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

	/**
	 * Resolves both paths canonically, which collapses .. segments and links, and requires the
	 * file path to start with the folder path plus a separator. With folder /sdcard/update, the
	 * name ../x resolves to /sdcard/x and is rejected; the separator also stops a sibling such as
	 * /sdcard/update2 from passing. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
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
