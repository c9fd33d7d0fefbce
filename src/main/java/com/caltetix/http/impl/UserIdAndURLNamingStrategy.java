/*
 * Builds a file name by joining a user id and a URL with an underscore, after each slash in the
 * URL is turned into an underscore.
 */
package com.caltetix.http.impl;

import com.caltetix.http.NamingStrategy;

/**
 * 请求Url和用户ID生成文件名的命名策略
 * 
 */
public class UserIdAndURLNamingStrategy implements NamingStrategy {

	@Override
	public String generateName(Object... params) throws IllegalArgumentException {
		if(params.length<2){
			throw new IllegalArgumentException("UserIdAndURLNamingStrategy must accept two params");
		}
		//transfer url to name
		String userId = params[0].toString();
		String url = params[1].toString().replace('/', '_');
		return new StringBuilder(userId).append("_")
                .append(url).toString();
	}

}
