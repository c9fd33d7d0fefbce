/*
 * A process-wide singleton: init must run before getInstance, or getInstance returns null. The
 * constructor configures the global ImageLoader and builds two option sets that share the memory
 * and disk caching settings. get picks one of the two sets for each ImageView from its tag.
 */
package com.caltetix.puzzleboard.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片的加载与缓存（内存和磁盘），交给 Universal Image Loader 完成。
 * 图片默认显示为圆角，ImageView 的 tag 为 "NONE_ROUND_IMG" 时按原样显示。
 */
public class ImageCacheService {

	private static final String NONE_ROUND_IMG = "NONE_ROUND_IMG";

	private static ImageCacheService instance;

	private final DisplayImageOptions roundOptions;
	private final DisplayImageOptions plainOptions;

	private ImageCacheService(Context context) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		// Built before the displayer is set, so the plain options keep the default displayer.
		plainOptions = builder.build();
		// The radius is 8 dp in pixels; at density 2.0 it is 16 px.
		int radius = (int) (8 * context.getResources().getDisplayMetrics().density);
		roundOptions = builder.displayer(new RoundedBitmapDisplayer(radius)).build();
		// The global ImageLoader is set up here, so it runs only on the first init call.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(plainOptions).build());
	}

	/**
	 * synchronized together with the null check, so concurrent first calls build only one
	 * instance; contexts from later calls are ignored.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ImageCacheService(context);
		}
	}

	public static ImageCacheService getInstance() {
		return instance;
	}

	public void get(String url, ImageView imageView) {
		// Any tag other than this exact string, including null, gives rounded corners.
		boolean round = !NONE_ROUND_IMG.equals(imageView.getTag());
		ImageLoader.getInstance().displayImage(url, imageView, round ? roundOptions : plainOptions);
	}
}
