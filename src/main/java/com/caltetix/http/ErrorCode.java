/*
 * Network failure kinds, each carrying a user-facing description.
 */
package com.caltetix.http;

public enum ErrorCode {
	TIMEOUT("连接服务器超时"),
	UNKNOWN("网络不给力");
	
	private String desc;
	
	private ErrorCode(String desc){
		this.desc=desc;
	}
	
	public String getDescription(){
		return desc;
	}
	
	/**
	 * Matches by declaration position: 0 gives TIMEOUT, 1 gives UNKNOWN, anything else gives null.
	 */
	public static ErrorCode fromValue(int value){
		for(ErrorCode item: ErrorCode.values()){
			if(item.ordinal()==value)return item;
		}
		return null;
	}
}
