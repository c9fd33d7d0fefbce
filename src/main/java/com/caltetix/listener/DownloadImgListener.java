/*
 * A callback that asks its implementer to fill an ImageView from a URL.
 */
package com.caltetix.listener;

import android.widget.ImageView;

/** Asked to load the image at imgUrl into imageView. */
public interface DownloadImgListener {
	void onDownloadImg(ImageView imageView, String imgUrl);
}
