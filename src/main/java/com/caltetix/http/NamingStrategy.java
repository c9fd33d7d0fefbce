/*
 * Strategy that builds a String from any number of arguments.
 */
package com.caltetix.http;

public interface NamingStrategy {
	/**
	 * 由请求参数构造一个name
	 */
	public String generateName(Object... params);
}
