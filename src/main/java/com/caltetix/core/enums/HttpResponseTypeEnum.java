/*
 * Chooses whether a response body is read as text or raw bytes.
 */
package com.caltetix.core.enums;

/**
 * 网络响应内容的读取方式:字符串或字节数组
 */
public enum HttpResponseTypeEnum {
	RESPONSE_STRING, RESPONSE_BYTES
}
