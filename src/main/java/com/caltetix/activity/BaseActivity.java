package com.caltetix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.BaseHttpListener;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Base of the plain screens: the common_header bar (back, title, right button), the local
 * database, shared preferences, toasts, and myHttpLisenter, which hands a good server reply to
 * doOnNetworkSuccess and a refused one to doOnNetworkFailed.
 */
public class BaseActivity extends OrmLiteBaseActivity<DBHelper> {
	protected Context mContext = this;

	private Class<?> headerRightActivity;

	protected BaseHttpListener myHttpLisenter = new BaseHttpListener(this) {
		@Override
		protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, String originalData,
				JSONObject data, Header[] cookies) {
			BaseActivity.this.doOnNetworkSuccess(httpHelper, data, cookies);
		}

		@Override
		protected void doOnNetworkFailed(BaseHttpHelper httpHelper, String errorMsg) {
			BaseActivity.this.doOnNetworkFailed(httpHelper, errorMsg);
		}
	};

	/** Binds the header of each new content view: back closes the screen. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View back = findViewById(R.id.relativeLayoutHeaderGoBack);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		View right = findViewById(R.id.relativeLayoutRight);
		if (right != null)
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (headerRightActivity != null)
						startActivity(new Intent(BaseActivity.this, headerRightActivity));
					else
						redirectHeaderRight();
				}
			});
	}

	protected void setHeaderTitle(String title) {
		((TextView) findViewById(R.id.textViewHeaderTitle)).setText(title);
	}

	/**
	 * Also names the right button. With an activity class the button shows at once and opens
	 * that screen; without one it stays hidden until showRightText and calls redirectHeaderRight.
	 */
	protected void setHeaderTitle(String title, String rightText, Class<?> rightActivity) {
		setHeaderTitle(title);
		((TextView) findViewById(R.id.textViewRightHeader)).setText(rightText);
		headerRightActivity = rightActivity;
		if (rightActivity != null)
			showRightText();
	}

	protected void showRightText() {
		findViewById(R.id.relativeLayoutRight).setVisibility(View.VISIBLE);
	}

	/** The header's right button, for screens that name no activity for it. */
	protected void redirectHeaderRight() {
	}

	protected void showMiddleToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** A reply with code 1; data is the whole reply, or null when it was not JSON. */
	protected void doOnNetworkSuccess(BaseHttpHelper httpHelper, JSONObject data, Header[] cookies) {
	}

	/** A reply the server refused: its message is shown. */
	protected void doOnNetworkFailed(BaseHttpHelper httpHelper, String strMessage) {
		showMiddleToast(strMessage);
	}

	/** The logged-in user's id, 0 when nobody is logged in. */
	protected long getCurrentUserId() {
		return getLongDataFromSharePreferences("login_wap", "userId");
	}

	protected String readCookie(Header[] cookies, String name) {
		return PreferencesProvider.readCookie(cookies, name);
	}

	/** Values are kept as text, as PreferencesProvider and BaseHttpHelper read them. */
	protected void saveDataToSharePreferences(String fileName, String key, Object value) {
		getSharedPreferences(fileName, MODE_PRIVATE).edit().putString(key, value.toString()).commit();
	}

	protected String getDataFromSharePreferences(String fileName, String key) {
		return getSharedPreferences(fileName, MODE_PRIVATE).getString(key, null);
	}

	protected long getLongDataFromSharePreferences(String fileName, String key) {
		String value = getDataFromSharePreferences(fileName, key);
		return StringUtil.isNullOrWhiteSpace(value) ? 0 : Long.valueOf(value);
	}

	protected void deleteDataFromSharePreferences(String fileName) {
		getSharedPreferences(fileName, MODE_PRIVATE).edit().clear().commit();
	}
}
