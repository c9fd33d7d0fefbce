/*
 * Holds only a house id as its primary key, so the table acts as a set of house ids, with at most
 * one row per house and no other state.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 记录某房源的图片已经向服务器请求过
 * 
 * @Key houseId
 * 
 * */
public class RentHouseImgMetaData implements Serializable {
	private static final long serialVersionUID = -5930617422018637764L;
	@DatabaseField(id = true)
	private long houseId = 0;// 房源ID

	public long getHouseId() {
		return houseId;
	}

	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}
}
