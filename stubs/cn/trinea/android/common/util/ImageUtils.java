package cn.trinea.android.common.util;

import android.graphics.BitmapFactory;

/**
 * Stand-in for trinea-android-common's ImageUtils (the library is served by no registry).
 */
public class ImageUtils {

	/**
	 * The largest power of two by which the image measured in options (inJustDecodeBounds) can be
	 * scaled down while staying at least reqWidth x reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
