/*
 * An immutable record built once by one of two constructors and read through getters. isReaded is
 * fixed at construction, since there is no setter.
 */
package com.caltetix.entity;

/**
 * 待办事项(提醒)的一条。type为RentService中的待办类型;state是生成提醒时的状态值,
 * 标记已读时存为"最后已读状态";orderId是相关订单(与订单无关的提醒为0)。
 */
public class NoticeObject {
	private int type;
	private String desc;
	private boolean isReaded;
	private int state;
	private long orderId;

	public NoticeObject(int type, String desc, boolean isReaded, int state) {
		// Delegates with orderId 0.
		this(type, desc, isReaded, state, 0);
	}

	public NoticeObject(int type, String desc, boolean isReaded, int state, long orderId) {
		this.type = type;
		this.desc = desc;
		this.isReaded = isReaded;
		this.state = state;
		this.orderId = orderId;
	}

	public int getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public boolean getIsReaded() {
		return isReaded;
	}

	public int getState() {
		return state;
	}

	public long getOrderId() {
		return orderId;
	}
}
