package com.caltetix.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.caltetix.m.R;
import com.caltetix.puzzleboard.utils.ImageCacheService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the image at the extra "url" over the whole screen; a tap closes it.
 */
@EActivity(R.layout.imageshower)
public class ShowImageActivity extends Activity {

	@Extra
	String url;

	@ViewById
	ImageView imageView;

	@AfterViews
	void showImage() {
		ImageCacheService.getInstance().get(url, imageView);
	}

	@Click
	void imageView() {
		finish();
	}
}
