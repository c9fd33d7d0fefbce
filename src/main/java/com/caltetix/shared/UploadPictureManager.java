/*
 * Lazily created singleton that carries a list of PictureInfo objects and a refresh flag for the
 * home page order list. Any code that holds the instance shares this state.
 */
package com.caltetix.shared;

import com.caltetix.entity.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片Manager类
 */
public class UploadPictureManager {
	private static UploadPictureManager singleton;
	private List<PictureInfo> pictureInfoList;
	/**
	 * Starts true, so the first check reports that a refresh is needed.
	 */
	private boolean refreshHomePageOrderList = true;
	
	private UploadPictureManager(){}
	
	/**
	 * 返回上传图片Manager单例
	 * @return 上传图片类单例
	 */
	public static UploadPictureManager getInstance(){
		if(singleton == null){
			singleton = new UploadPictureManager();
		}
		return singleton;
	}
	/**
	 * 返回图片列表
	 * @return 图片列表
	 */
	public List<PictureInfo> getPictureInfoList(){
		// If no list has been set, a new empty list is returned on each call and is not stored, so
		// adding to it changes nothing held here.
		if(pictureInfoList ==null){
			return new ArrayList<PictureInfo>();
		}
		return pictureInfoList;
	}
	/**
	 * 保存图片列表
	 * @param pictureInfoList 图片列表
	 */
	public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
		this.pictureInfoList = pictureInfoList;
	}
	
	/**
	 * 判断是否要刷新首页列表数据
	 * @return 刷新首页订单列表数据
	 */
	public boolean needToRefreshHomePageOrderList(){
		return this.refreshHomePageOrderList;
	}
	
	/**
	 * 设置刷新首页标识符<br>
	 * true:刷新<br>
	 * false:不刷新
	 * @param refresh 是否刷新
	 */
	public void needToRefreshHomePageOrderList(boolean refresh){
		this.refreshHomePageOrderList = refresh;
	}
}
