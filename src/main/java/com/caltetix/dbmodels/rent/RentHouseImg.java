/*
 * An ORMLite row for one house image, keyed by the server's image id and tied to its house through
 * houseId. category sorts images into groups using ImgCategoryEnum codes. orderId is a second,
 * local link, so the same rows can be queried by house or by order.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * 房源图片（配套设施等）
 * 
 * @Key imgId
 * 
 * */
public class RentHouseImg implements Serializable {
	private static final long serialVersionUID = 6804562871390264415L;
	/**
	 * Primary key from the server's file id, so one server image maps to at most one local row.
	 */
	@DatabaseField(id = true)
	private long imgId = 0;// 图片ID（服务器 fileId）
	@DatabaseField
	private long houseId = 0;// 房源ID
	/**
	 * RentService.getReRentDataFromDbByOrderId 按 orderId 查询房源图片；服务器不发这个值，保持 0
	 */
	@DatabaseField
	private long orderId = 0;
	/**
	 * Stored as a plain int; nothing here checks that it is a valid ImgCategoryEnum value.
	 */
	@DatabaseField
	private int category = 0;// 图片类别 ImgCategoryEnum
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

	public long getHouseId() {
		return houseId;
	}

	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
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
