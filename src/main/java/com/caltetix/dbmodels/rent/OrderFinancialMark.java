/*
 * Holds one row of per-order financial flags mapped by ORMLite: each annotated field is a column
 * and markId is the primary key. Every method only stores or returns a field, with no checks or
 * conversion. orderType, orderState and capitalState repeat columns that OrderRecord also has,
 * with the same enum defaults, and nothing here keeps the two in step, so code that changes one
 * must update the other itself. Instances are Serializable, so serialVersionUID must stay fixed
 * for copies serialized earlier to read back.
 */
package com.caltetix.dbmodels.rent;

import com.j256.ormlite.field.DatabaseField;
import com.caltetix.core.enums.ModifyPayeeStateEnum;
import com.caltetix.core.enums.OrderCapitalStateEnum;
import com.caltetix.core.enums.OrderStateEnum;
import com.caltetix.core.enums.OrderTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单财务处理标记
 * 
 * @Key markId
 * 
 * */
public class OrderFinancialMark implements Serializable {
	private static final long serialVersionUID = -7060230144600464481L;
	/**
	 * The key uses id = true rather than a generated id, so the caller sets markId before insert;
	 * left at 0, every new mark would share key 0.
	 */
	@DatabaseField(id = true)
	private long markId = 0;
	@DatabaseField
	private long orderId = 0;
	@DatabaseField
	private int orderType = OrderTypeEnum.PAYRENT.getValue();// 订单类型
	@DatabaseField
	private long creatorId = 0;
	@DatabaseField
	private int orderState = OrderStateEnum.NOMAL.getValue();// 订单状态
	@DatabaseField
	private int capitalState = OrderCapitalStateEnum.NOMAL.getValue();// 已回款标志
	@DatabaseField
	private int modifyPayeeState = ModifyPayeeStateEnum.NOMAL.getValue();// 用户修改收款人标记
	@DatabaseField
	private String modifyPayeeComment = "";// 修改收款人备注
	/**
	 * createTime and modifyTime stay null until a caller sets them; nothing in this class fills
	 * them in, so readers must allow for null.
	 */
	@DatabaseField
	private Date createTime = null;// 创建时间
	@DatabaseField
	private Date modifyTime = null;// 修改时间
	/**
	 * Unlike modifyPayeeState, this column starts at the literal 0 rather than an enum value, and
	 * its setter accepts any int without checks.
	 */
	@DatabaseField
	private int lastReadModifyPayeeState = 0;

	public int getLastReadModifyPayeeState() {
		return lastReadModifyPayeeState;
	}

	public void setLastReadModifyPayeeState(int lastReadModifyPayeeState) {
		this.lastReadModifyPayeeState = lastReadModifyPayeeState;
	}

	/**
	 * 作用：获取标记ID
	 * 
	 * @return
	 */
	public long getMarkId() {
		return markId;
	}

	public void setMarkId(long markId) {
		this.markId = markId;
	}

	/**
	 * 作用：获取订单ID
	 * 
	 * @return
	 */
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	/**
	 * 作用：获取订单类型
	 * 
	 * @return
	 */
	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * 作用：获取创建者ID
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
	 * 作用：获取订单状态
	 * 
	 * @return
	 */
	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	/**
	 * 作用：获取已回款状态
	 * 
	 * @return
	 */
	public int getCapitalState() {
		return capitalState;
	}

	public void setCapitalState(int capitalState) {
		this.capitalState = capitalState;
	}

	/**
	 * 作用：获取用户修改收款人状态
	 * 
	 * @return
	 */
	public int getModifyPayeeState() {
		return modifyPayeeState;
	}

	public void setModifyPayeeState(int modifyPayeeState) {
		this.modifyPayeeState = modifyPayeeState;
	}

	/**
	 * 作用：获取修改收款人备注
	 * 
	 * @return
	 */
	public String getModifyPayeeComment() {
		return modifyPayeeComment;
	}

	public void setModifyPayeeComment(String modifyPayeeComment) {
		this.modifyPayeeComment = modifyPayeeComment;
	}

	/**
	 * 作用：获取创建时间
	 * 
	 * @return
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 作用：获取修改时间
	 * 
	 * @return
	 */
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

}
