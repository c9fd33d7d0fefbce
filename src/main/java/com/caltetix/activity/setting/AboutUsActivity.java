/*
 * Shows the about screen, with its header title taken from a string resource, and opens the
 * protocol or app-description screen when one of their rows is tapped. AndroidAnnotations binds
 * the clicks and injects the title, so the intents target the generated subclasses whose names end
 * in an underscore.
 */
package com.caltetix.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.m.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class AboutUsActivity extends BaseActivity {
	private static final String TAG = "AboutUsActivity";

	@StringRes(R.string.about)
	String strAbout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ExitApplication.getInstance().addActivity(this);
		setHeaderTitle(strAbout);
	}
	
	@Click(R.id.relativeLayoutRowProtocol)
	void toProtocol() {
		Intent transIntent = new Intent(this, ProtocolActivity_.class);
		startActivity(transIntent);
	}
	
	@Click(R.id.relativeLayoutRowAppDesc)
	void toAppDesc() {
		Intent transIntent = new Intent(this, AppDescActivity_.class);
		startActivity(transIntent);
	}
}
