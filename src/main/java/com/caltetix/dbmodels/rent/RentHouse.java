/*
 * Describes one rental listing as an ORMLite row keyed by houseId: layout, size, floor, a
 * province, city and area location kept as code and name pairs, address, creator and several int
 * flags. Apart from hasCellName, every method just reads or writes one field. Defaults give a new
 * listing two rooms, no hall, zero area and the HOUSE rent type. createTime here is a String,
 * unlike modifyTime and the Date time fields of the order classes, so any date formatting or
 * parsing is left to callers.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;
import com.caltetix.core.enums.RentTypeEnum;

import java.io.Serializable;
import java.util.Date;

public class RentHouse implements Serializable {
	private static final long serialVersionUID = -1388882517154879533L;
	/**
	 * houseId is a non-generated primary key, so it must be set before the row is created;
	 * otherwise new listings all carry key 0.
	 */
	@DatabaseField(id = true)
	private long houseId = 0;
	@DatabaseField
	private int rentType = RentTypeEnum.HOUSE.getValue();// 租房类型
	@DatabaseField
	private Date modifyTime;// 修改时间
	/**
	 * roomCount starts at 2 rather than 0, so a listing saved without setting it reports two
	 * rooms.
	 */
	@DatabaseField
	private int roomCount = 2;// 室
	@DatabaseField
	private int hallCount = 0;// 厅
	@DatabaseField
	private double acreage = 0.0;// 面积
	/**
	 * deck is a long with no range check, so zero or negative floor values pass through unchanged.
	 */
	@DatabaseField
	private long deck = 0;// 楼层
	@DatabaseField
	private String provinceCode = "";// 省份编码
	@DatabaseField
	private String provinceName = "";// 省份名称
	@DatabaseField
	private String cityCode = "";// 城市编码
	@DatabaseField
	private String cityName = "";// 城市名称
	@DatabaseField
	private String areaCode = "";// 区域编码
	@DatabaseField
	private String areaName = "";// 区域名称
	@DatabaseField
	private String cellName = "";// 小区名称
	@DatabaseField
	private String addr = "";// 地址
	@DatabaseField
	private long creatorId = 0;// 创建者ID
	@DatabaseField
	private int isOwner = 0;// 是否我的房源
	/**
	 * Stored as text with an empty-string default, so an unset creation time reads as "" rather
	 * than null.
	 */
	@DatabaseField
	private String createTime = "";// 创建时间
	/**
	 * supporting is a single int for the facilities; how its value encodes them is not defined in
	 * this class.
	 */
	@DatabaseField
	private int supporting = 0;// 配套设施
	@DatabaseField
	private int isDeleted = 0;// 是否删除
	/**
	 * hasContract has no initializer, so it takes Java's default of 0.
	 */
	@DatabaseField
	private int hasContract;

	/**
	 * 作用：获取房源ID
	 * 
	 * @return
	 */
	public long getHouseId() {
		return houseId;
	}

	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}

	/**
	 * 作用：获取租房类型
	 * 
	 * @return
	 */
	public int getRentType() {
		return rentType;
	}

	public void setRentType(int rentType) {
		this.rentType = rentType;
	}

	/**
	 * 作用：修改时间
	 * 
	 * @return
	 */
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * 作用：获取室数
	 * 
	 * @return
	 */
	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * 作用：获取厅数
	 * 
	 * @return
	 */
	public int getHallCount() {
		return hallCount;
	}

	public void setHallCount(int hallCount) {
		this.hallCount = hallCount;
	}

	/**
	 * 作用：获取面积
	 * 
	 * @return
	 */
	public double getAcreage() {
		return acreage;
	}

	public void setAcreage(double acreage) {
		this.acreage = acreage;
	}

	/**
	 * 作用：获取楼层
	 * 
	 * @return
	 */
	public long getDeck() {
		return deck;
	}

	public void setDeck(long deck) {
		this.deck = deck;
	}

	/**
	 * 作用：获取省份编码
	 * 
	 * @return
	 */
	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	/**
	 * 作用：获取省份名称
	 * 
	 * @return
	 */
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * 作用：获取城市编码
	 * 
	 * @return
	 */
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * 作用：获取城市名称
	 * 
	 * @return
	 */
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 作用：获取区域编码
	 * 
	 * @return
	 */
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * 作用：获取区域名称
	 * 
	 * @return
	 */
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * 作用：获取小区名称
	 * 
	 * @return
	 */
	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	/**
	 * 作用：获取地址
	 * 
	 * @return
	 */
	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * 获取房源创建者
	 * 
	 * @return
	 */
	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * 作用: 是否我的房源
	 * 
	 * @return
	 */
	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	/**
	 * 作用：获取创建时间
	 * 
	 * @return
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 作用：获取配套设施
	 * 
	 * @return
	 */
	public int getSupporting() {
		return supporting;
	}

	public void setSupporting(int supporting) {
		this.supporting = supporting;
	}

	/**
	 * 作用：是否删除
	 * 
	 * @return
	 */
	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * 作用：是否有小区名(依据地址是否非空判断)
	 * 
	 * @return
	 */
	public boolean hasCellName() {
		// The result depends only on the address: null gives false, trimming makes an address of "
		// " give false, and any non-blank address such as "No. 5" gives true.
		String temp = getAddr();
		// The null check comes first, and && stops there when temp is null, so trim() is never
		// called on null.
		return temp != null && !temp.trim().equals("");
	}

	public int getHasContract() {
		return hasContract;
	}

	public void setHasContract(int hasContract) {
		this.hasContract = hasContract;
	}

}
