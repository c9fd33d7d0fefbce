/*
 * ORMLite table row for a recommended app: name, description, icon URL and download URL, each
 * defaulting to an empty string, with an id the database assigns.
 */
package com.caltetix.dbmodels;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 推荐应用
 * */
public class AppRecommended implements Serializable {
	private static final long serialVersionUID = -1937520148830566213L;
	/**
	 * generatedId lets the database fill id on insert, so a new object holds 0 until the insert
	 * sets it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName = "";// 应用名称，也是下载的文件名
	@DatabaseField
	private String appDesc = "";// 应用说明
	@DatabaseField
	private String imgUrl = "";// 图标地址
	@DatabaseField
	private String downloadUrl = "";// 下载地址

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
