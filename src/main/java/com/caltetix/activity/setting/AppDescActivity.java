/*
 * Shows the app-description layout under a header titled from a string resource, which
 * AndroidAnnotations injects before onCreate runs.
 */
package com.caltetix.activity.setting;

import android.os.Bundle;

import com.caltetix.activity.BaseActivity;
import com.caltetix.core.util.ExitApplication;
import com.caltetix.m.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class AppDescActivity extends BaseActivity {
	private static final String TAG = "AppDescActivity";

	@StringRes(R.string.desc)
	String strDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_desc);
		ExitApplication.getInstance().addActivity(this);
		
		setHeaderTitle(strDesc);
		
	}

}
