/*
 * Loads a province, city and district hierarchy once from a bundled text file into maps keyed by
 * parent code, with provinces under the empty parent; each lookup reads one child map, so a name
 * is found only under the parent it was listed with.
 */
package com.caltetix.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 省、市、区的代码和名称。数据在类路径资源 com/caltetix/data/geodata.txt 中
 * (每行"代码,上级代码,名称"),替代服务端读同一个文件。
 * 市按省代码查,区按市代码查。
 */
public class GeoData {
	private static final String DATA_FILE = "geodata.txt";
	private static GeoData instance;

	/** 上级代码 -> (代码 -> 名称),省的上级代码为"" */
	private final Map<String, LinkedHashMap<String, String>> children = new HashMap<String, LinkedHashMap<String, String>>();

	public static synchronized GeoData getInstance(Context context) {
		if (instance == null) {
			instance = new GeoData();
		}
		return instance;
	}

	private GeoData() {
		// A relative name resolves against this class's package; if the resource is absent every
		// lookup returns an empty map.
		InputStream in = GeoData.class.getResourceAsStream(DATA_FILE);
		if (in == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Limit 3 keeps commas inside the name and keeps an empty parent: P1,,Name gives
				// P1, an empty parent and Name.
				String[] parts = line.split(",", 3);
				if (parts.length < 3) {
					continue;
				}
				LinkedHashMap<String, String> map = children.get(parts[1]);
				if (map == null) {
					map = new LinkedHashMap<String, String>();
					children.put(parts[1], map);
				}
				// A repeated code under the same parent replaces the name but keeps its first
				// position in the order.
				map.put(parts[0], parts[2]);
			}
		} catch (IOException e) {
			// 数据不全时按已读到的部分提供
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** 全部省:代码 -> 名称 */
	public Map<String, String> getProvinces() {
		return getChildren("");
	}

	/** 某省的市:代码 -> 名称 */
	public Map<String, String> getCities(String provinceCode) {
		return getChildren(provinceCode);
	}

	/** 某市的区:代码 -> 名称 */
	public Map<String, String> getAreas(String cityCode) {
		return getChildren(cityCode);
	}

	/** 省名,没有该省时返回null */
	public String getProvinceNameByCode(String provinceCode) {
		return getProvinces().get(provinceCode);
	}

	/** 该省下的市名,没有时返回null */
	public String getCityNameByCode(String provinceCode, String cityCode) {
		return getCities(provinceCode).get(cityCode);
	}

	/** 该市下的区名,没有时返回null */
	public String getAreaNameByCode(String cityCode, String areaCode) {
		return getAreas(cityCode).get(areaCode);
	}

	private Map<String, String> getChildren(String parentCode) {
		// null is treated as the empty code, so getCities(null) returns the provinces.
		LinkedHashMap<String, String> map = children.get(parentCode == null ? "" : parentCode);
		// The stored map itself is returned, so changing it changes later lookups.
		return map == null ? new LinkedHashMap<String, String>() : map;
	}
}
