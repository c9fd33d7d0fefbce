/*
 * Bundles one rental's house, rent record, order record, order and house images with their id
 * lists, financial mark, payments, two coupons and a paid amount into one Serializable object.
 * Every object and list field starts as a fresh empty instance, so a new RentData can be read
 * without null checks until a setter puts null in. Each field is public and also reachable through
 * a getter/setter pair that returns or stores the same reference, so changes made through either
 * route are seen by both.
 */
package com.caltetix.entity;

import com.caltetix.dbmodels.rent.OrderFinancialMark;
import com.caltetix.dbmodels.rent.OrderImg;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.PaymentRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentHouseImg;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.dbmodels.user.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RentData implements Serializable {	
	/**
	 * Fixed serialization id; changing it makes previously serialized RentData unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	/**
	 * Starts at 0.0 and has no accessor pair, so it is only read or written through the field.
	 */
	public double payedAmount = 0.0;
	public RentHouse rentHouse = new RentHouse();
	public RentRecord rentRecord = new RentRecord();
	public OrderRecord orderRecord = new OrderRecord();
	public List<OrderImg> orderImgList = new  ArrayList<OrderImg>();
	public List<RentHouseImg> houseImgList = new ArrayList<RentHouseImg>();
	/**
	 * The id lists are held apart from the image lists above, and nothing here keeps an id list in
	 * step with its image list.
	 */
	public List<Long> orderImgIdList = new ArrayList<Long>();
	public List<Long> houseImgIdList = new ArrayList<Long>();
	public OrderFinancialMark orderfinancialMark = new OrderFinancialMark();
	public List<PaymentRecord> paymentList = new ArrayList<PaymentRecord>();
	public Coupon lastCoupon = new Coupon();
	public Coupon coupon = new Coupon();
	
	public Coupon getCoupon() {
		return coupon;
	}
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	public RentHouse getRentHouse() {
		return rentHouse;
	}
	public void setRentHouse(RentHouse rentHouse) {
		this.rentHouse = rentHouse;
	}
	public OrderRecord getOrderRecord() {
		return orderRecord;
	}
	public void setOrderRecord(OrderRecord orderRecord) {
		this.orderRecord = orderRecord;
	}
	public RentRecord getRentRecord() {
		return rentRecord;
	}
	public void setRentRecord(RentRecord rentRecord) {
		this.rentRecord = rentRecord;
	}
	public List<OrderImg> getOrderImgList() {
		return orderImgList;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later edits to that list show up here.
	 */
	public void setOrderImgList(List<OrderImg> orderImgList) {
		this.orderImgList = orderImgList;
	}
	public List<RentHouseImg> getHouseImgList() {
		return houseImgList;
	}
	public void setHouseImgList(List<RentHouseImg> houseImgList) {
		this.houseImgList = houseImgList;
	}
	public List<Long> getOrderImgIdList() {
		return orderImgIdList;
	}
	public void setOrderImgIdList(List<Long> orderImgIdList) {
		this.orderImgIdList = orderImgIdList;
	}
	public List<Long> getHouseImgIdList() {
		return houseImgIdList;
	}
	public void setHouseImgIdList(List<Long> houseImgIdList) {
		this.houseImgIdList = houseImgIdList;
	}
	public OrderFinancialMark getOrderfinancialMark() {
		return orderfinancialMark;
	}
	public void setOrderfinancialMark(OrderFinancialMark orderfinancialMark) {
		this.orderfinancialMark = orderfinancialMark;
	}
	public List<PaymentRecord> getPaymentList() {
		return paymentList;
	}
	public void setPaymentList(List<PaymentRecord> paymentList) {
		this.paymentList = paymentList;
	}
	public Coupon getLastCoupon() {
		return lastCoupon;
	}
	public void setLastCoupon(Coupon lastCoupon) {
		this.lastCoupon = lastCoupon;
	}
}
