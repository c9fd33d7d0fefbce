/*
 * The two HTTP methods a request may be sent with.
 */
package com.caltetix.core.enums;

/**
 * 网络请求类型
 */
public enum HttpRequestTypeEnum {
	GET, POST
}
