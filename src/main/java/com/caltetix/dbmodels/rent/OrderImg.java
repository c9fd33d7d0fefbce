/*
 * An ORMLite-mapped row for one image attached to a rent order, such as a contract photo, keyed by
 * the server's image id. The row can exist before it is linked to any order. Every column is
 * persisted and the class is Java-serializable. Text fields start as empty strings rather than
 * null.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单图片（租房合同等）
 * 
 * @Key imgId
 * 
 * */
public class OrderImg implements Serializable {
	private static final long serialVersionUID = -2157431890234851127L;
	/**
	 * Primary key, taken from the server, so a given server image maps to at most one local row.
	 */
	@DatabaseField(id = true)
	private long imgId = 0;// 图片ID（服务器 fileId）
	@DatabaseField
	private long orderId = 0;// 订单ID，0 = 已上传但还没有关联订单
	@DatabaseField
	private String path = "";// 图片目录
	@DatabaseField
	private String fileName = "";// 文件名
	@DatabaseField
	private int isDeleted = 0;// 是否删除
	@DatabaseField
	private Date createTime;// 创建时间

	public long getImgId() {
		return imgId;
	}

	public void setImgId(long imgId) {
		this.imgId = imgId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
