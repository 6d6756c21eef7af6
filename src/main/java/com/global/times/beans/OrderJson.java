/*
 * Plain holder for a whole order with no logic: eight address strings, the order lines in datas,
 * and the invoice choice and its title. Its getter and setter pairs decide the property names that
 * a bean-based JSON library such as fastjson writes, so renaming a pair renames the key that is
 * sent.
 */
package com.global.times.beans;

import java.util.ArrayList;

/**
 * The order sent to build_order as JSON: address, invoice, login token and lines.
 */
public class OrderJson {
	/**
	 * These eight address fields use the same names as in AddressBean, so a chosen address can be
	 * copied in field by field.
	 */
	private String adName;
	private String adPhone;
	private String adEmail;
	private String adSheng;
	private String adShi;
	private String adQu;
	private String adDetail;
	private String adCode;
	private String c;
	/**
	 * Each OrderBean is one line of the order; the list is held, not copied.
	 */
	private ArrayList<OrderBean> datas;
	private String invoice;
	private String invoiceTitle;

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdPhone() {
		return adPhone;
	}

	public void setAdPhone(String adPhone) {
		this.adPhone = adPhone;
	}

	public String getAdEmail() {
		return adEmail;
	}

	public void setAdEmail(String adEmail) {
		this.adEmail = adEmail;
	}

	public String getAdSheng() {
		return adSheng;
	}

	public void setAdSheng(String adSheng) {
		this.adSheng = adSheng;
	}

	public String getAdShi() {
		return adShi;
	}

	public void setAdShi(String adShi) {
		this.adShi = adShi;
	}

	public String getAdQu() {
		return adQu;
	}

	public void setAdQu(String adQu) {
		this.adQu = adQu;
	}

	public String getAdDetail() {
		return adDetail;
	}

	public void setAdDetail(String adDetail) {
		this.adDetail = adDetail;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public ArrayList<OrderBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<OrderBean> datas) {
		this.datas = datas;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
}
