/*
 * Decodes an image file downsampled by a caller-given factor, e.g. inSampleSize 4 yields a quarter
 * of each dimension.
 */
package com.caltetix.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFactoryUtils {

	public static Bitmap decodeFileWithInSampleSizeOption(String pathName, int inSampleSize){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = inSampleSize;
	    return BitmapFactory.decodeFile(pathName, opts);
	}
}
