/*
 * A mutable holder for one picture as it moves from being picked to being uploaded. The bitmap and
 * the view are transient, so a deserialized copy carries only the filename, the codes, the id and
 * the URL. Its bitmap and imageView stay null until they are set again.
 */
package com.caltetix.entity;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

/**
 * 一张待上传/已上传的图片:本地文件名、缩略图、显示它的控件、上传类别(ImgCategoryEnum)、
 * 在列表中的位置,上传成功后服务端的图片id和地址。
 * 图片和控件不参与序列化。
 */
public class PictureInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String filename;
	private transient Bitmap bitmap;
	private transient View imageView;
	private int uploadType;
	private int uiLocation;
	private long id;
	private String imageUrl;

	/**
	 * Leaves every field at its default: null strings and 0 for the numbers.
	 */
	public PictureInfo() {
	}

	public PictureInfo(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public View getImageView() {
		return imageView;
	}

	public void setImageView(View imageView) {
		this.imageView = imageView;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public void setUiLocation(int uiLocation) {
		this.uiLocation = uiLocation;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
