/*
 * Image helpers: resolves picked album images to file paths, sizes ImageViews to a bitmap's ratio,
 * crops circles, downloads bitmaps, and maps normal image URLs to large ones by file-name prefix.
 */
package com.caltetix.core.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageUtil {
	/** 服务端图片文件名前缀:n_为普通图,b_为大图 */
	private static final String NORMAL_PREFIX = "n_";
	private static final String BIG_PREFIX = "b_";

	/**
	 * 相册返回的图片Uri对应的本地文件路径,查不到时返回Uri的路径
	 */
	public static String getAlbumImgPath(ContentResolver resolver, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (path != null) {
					return path;
				}
			}
		} catch (Exception e) {
			// 非媒体库的Uri(如file://)按路径处理
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query throws, returns no row or gives a null path; for a file Uri this
		// is the plain file path.
		return uri.getPath();
	}

	/** 设置图片控件的宽和高 */
	public static void setImgViewHeight(ImageView imageView, int width, int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		imageView.setLayoutParams(params);
	}

	/** 尺寸未知的照片:按控件宽度取4:3的高度 */
	public static void setImgViewHeight(ImageView imageView) {
		int width = imageView.getWidth();
		// Width is 0 before layout, in which case nothing changes; an 800px-wide view gets height
		// 600.
		if (width > 0) {
			setImgViewHeight(imageView, width, width * 3 / 4);
		}
	}

	/** 显示图片,控件高度按图片比例随宽度调整 */
	public static void setImgView(ImageView imageView, Bitmap bitmap) {
		int width = imageView.getWidth();
		// The bitmap-width check avoids division by zero; a 720px view showing a 1000x500 bitmap
		// gets height 720*500/1000 = 360.
		if (width > 0 && bitmap.getWidth() > 0) {
			setImgView(imageView, bitmap, width * bitmap.getHeight() / bitmap.getWidth(), width);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** 按给定的高、宽显示图片 */
	public static void setImgView(ImageView imageView, Bitmap bitmap, int height, int width) {
		setImgViewHeight(imageView, width, height);
		imageView.setImageBitmap(bitmap);
	}

	/** 裁成圆形(取中间的正方形) */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// A 400x300 bitmap gives size 300, left 50, top 0, so the centre square is kept.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle must be drawn first: SRC_IN then keeps bitmap pixels only where the circle
		// already is, leaving the rest transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 下载网络图片,失败时返回null */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// An HTTP error status makes getInputStream throw, ending in null; decodeStream also
			// yields null for non-image data.
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 普通图地址(.../n_文件名)对应的大图地址(.../b_文件名),不是普通图地址时原样返回
	 */
	public static String getBigImgPath(String path) {
		if (path == null) {
			return null;
		}
		// Without a slash, index is 0; img/n_a.jpg becomes img/b_a.jpg, while img/a_n_.jpg is left
		// alone.
		int index = path.lastIndexOf('/') + 1;
		if (path.startsWith(NORMAL_PREFIX, index)) {
			return path.substring(0, index) + BIG_PREFIX + path.substring(index + NORMAL_PREFIX.length());
		}
		return path;
	}
}
