/*
 * Holds one request parameter. The constructor sets data to the key only when the value is a byte
 * array, so data stays null for every other value, including null.
 */
package com.caltetix.entity;

/**
 * 网络请求的一个参数:名称和值。值为byte[]时,data是该上传部分的文件名(取参数名)。
 */
public class KeyValuePair {
	private String key;
	private Object value;
	private Object data;

	public KeyValuePair(String key, Object value) {
		this.key = key;
		this.value = value;
		if (value instanceof byte[]) {
			this.data = key;
		}
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public Object getData() {
		return data;
	}
}
