/*
 * An immutable value for one compound search result; both constructors fill the fields once, and
 * only getters follow. The one-argument form builds the row for the user's own typed name. It
 * leaves province, city and area codes, their names and the address null, so readers must handle
 * null in all of those.
 */
package com.caltetix.entity;

/**
 * 小区搜索结果的一行。searchCellName是用户输入的搜索词,列表用它高亮小区名中匹配的部分。
 */
public class CellListItem {
	private String searchCellName;
	private String cellName;
	private String provinceCode;
	private String provinceName;
	private String cityCode;
	private String cityName;
	private String areaCode;
	private String areaName;
	private String address;

	/**
	 * 用户输入的小区名本身(列表第一行),小区名即搜索词,没有省市区和地址
	 */
	public CellListItem(String searchCellName) {
		this.searchCellName = searchCellName;
		// cellName equals the search term, so the whole name is the matching part.
		this.cellName = searchCellName;
	}

	/**
	 * A result row from the search; any argument may be null, since nothing here checks them.
	 */
	public CellListItem(String searchCellName, String cellName, String provinceCode, String provinceName,
			String cityCode, String cityName, String areaCode, String areaName, String address) {
		this.searchCellName = searchCellName;
		this.cellName = cellName;
		this.provinceCode = provinceCode;
		this.provinceName = provinceName;
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.areaCode = areaCode;
		this.areaName = areaName;
		this.address = address;
	}

	public String getSearchCellName() {
		return searchCellName;
	}

	public String getCellName() {
		return cellName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}
}
