/*
 * Full-screen picture viewer. AndroidAnnotations injects the url extra and the image view, then
 * showImage loads the picture through ImageCacheService.
 */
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

/** Shows the picture at extra "url" full screen; a tap closes it. */
@EActivity(R.layout.imageshower)
public class ShowImageActivity extends Activity {

	@Extra
	String url;

	@ViewById
	ImageView imageView;

	@AfterViews
	void showImage() {
		// init runs before getInstance because this screen may be the first to use the cache.
		ImageCacheService.init(this);
		imageView.setTag("NONE_ROUND_IMG");
		ImageCacheService.getInstance().get(url, imageView);
	}

	@Click(R.id.imageView)
	void close() {
		finish();
	}
}
