/*
 * Holds one order as the server gives it. The price, count, state and time all stay strings, and
 * formatting is left to the screen. orderData and list carry the same lines twice, first as raw
 * JSON text and then in parsed form.
 */
package com.global.times.beans;

import java.util.List;

/**
 * One order; orderData holds its lines as JSON text, which the caller parses into list.
 */
public class OrderListBean {
	private String orderNO;
	private String orderTime;
	private String orderState;
	private String orderPrice;
	private String depthCount;
	private String orderData;
	/**
	 * Stays null until the caller parses orderData and calls setList; nothing here keeps the two
	 * in step.
	 */
	private List<OrderDataBean> list;

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getDepthCount() {
		return depthCount;
	}

	public void setDepthCount(String depthCount) {
		this.depthCount = depthCount;
	}

	public String getOrderData() {
		return orderData;
	}

	public void setOrderData(String orderData) {
		this.orderData = orderData;
	}

	public List<OrderDataBean> getList() {
		return list;
	}

	public void setList(List<OrderDataBean> list) {
		this.list = list;
	}
}
