/*
 * onCreate initialises PreferencesProvider before the OrmLite setup in super.onCreate.
 * onContentChanged rebinds the header clicks each time a content view is set. The header helpers
 * therefore only work once a layout containing those ids is in place. Subclasses react to replies
 * by overriding the two doOnNetwork methods, never by replacing myHttpLisenter.
 */
package com.caltetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetix.dbmodels.DBHelper;
import com.caltetix.m.R;
import com.caltetix.net.BaseHttpHelper;
import com.caltetix.net.BaseHttpListener;
import com.caltetix.puzzleboard.utils.BoardUtility;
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

	/**
	 * Set by setHeaderTitle. When it is null, the right button falls through to
	 * redirectHeaderRight.
	 */
	private Class<?> headerRightActivity;

	/**
	 * originalData is dropped here, so subclasses see only the parsed JSON and the cookies.
	 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PreferencesProvider.init(getApplicationContext()); // a screen may be the first the process shows
		super.onCreate(savedInstanceState);
	}

	/** Binds the header of each new content view: back closes the screen. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Layouts without a header return null here, hence the checks. The listeners are bound
		// again on every setContentView.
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
					// The field is read at click time, so setHeaderTitle can run after the layout
					// is set and still take effect.
					if (headerRightActivity != null)
						startActivity(new Intent(BaseActivity.this, headerRightActivity));
					else
						redirectHeaderRight();
				}
			});
	}

	/**
	 * Throws NullPointerException if the current layout has no textViewHeaderTitle.
	 */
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
		BoardUtility.showMiddleToast(this, text);
	}

	protected int getScreenWidth() {
		return BoardUtility.getScreenWidth(this);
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
		return PreferencesProvider.getCurrentUserId();
	}

	protected String readCookie(Header[] cookies, String name) {
		return PreferencesProvider.readCookie(cookies, name);
	}

	/** The screens' preferences go through PreferencesProvider, where BaseHttpHelper reads them. */
	protected void saveDataToSharePreferences(String fileName, String key, Object value) {
		PreferencesProvider.saveDataToSharePreferences(fileName, key, value);
	}

	protected String getDataFromSharePreferences(String fileName, String key) {
		return PreferencesProvider.getDataFromSharePreferences(fileName, key);
	}

	protected long getLongDataFromSharePreferences(String fileName, String key) {
		return PreferencesProvider.getLongDataFromSharePreferences(fileName, key);
	}

	protected void deleteDataFromSharePreferences(String fileName) {
		PreferencesProvider.deleteDataFromSharePreferences(fileName);
	}
}
