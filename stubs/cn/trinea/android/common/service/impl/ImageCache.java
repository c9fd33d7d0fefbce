package cn.trinea.android.common.service.impl;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for trinea-android-common's ImageCache (the library is served by no registry). It hands
 * on to Universal Image Loader, which loads images (URLs or local file paths) off the UI thread and
 * caches them in memory and on disk with its own limits (the sizes given here are not applied); the
 * result comes back on the UI thread, to the listener if one is set, else into the view if it is an
 * ImageView. A view asked for a newer image gets only that one.
 */
public class ImageCache {

	public interface OnImageCallbackListener {
		void onGetSuccess(String imageUrl, Bitmap bitmap, View view);

		void onGetFailed(String imageUrl, View view);
	}

	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).handler(new Handler(Looper.getMainLooper())).build();
	private final Map<View, String> requested = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private OnImageCallbackListener listener;

	public ImageCache(int primaryCacheMaxSize, int secondaryCacheMaxSize) {
	}

	public void setOnImageCallbackListener(OnImageCallbackListener listener) {
		this.listener = listener;
	}

	public void get(final String imageUrl, final View view) {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageLoader.class) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
			}
		}
		requested.put(view, imageUrl);
		String uri = imageUrl != null && imageUrl.startsWith("/") ? "file://" + imageUrl : imageUrl;
		loader.loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View unused, Bitmap bitmap) {
				deliver(imageUrl, view, bitmap);
			}

			@Override
			public void onLoadingFailed(String uri, View unused, FailReason reason) {
				deliver(imageUrl, view, null);
			}
		});
	}

	private void deliver(String imageUrl, View view, Bitmap bitmap) {
		if (imageUrl == null || !imageUrl.equals(requested.get(view))) {
			return;
		}
		requested.remove(view);
		if (bitmap == null) {
			if (listener != null) {
				listener.onGetFailed(imageUrl, view);
			}
		} else if (listener != null) {
			listener.onGetSuccess(imageUrl, bitmap, view);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
