/*
 * Plain holder for one fee payment: category, amount, receipt number, date, payment type, user id
 * and academic id, with no logic.
 */
package com.eldator.topschool.fees;

public class PaidDetailsBean {
	private String category;
	/**
	 * The amount is a binary float, so a value such as 0.1 is held as its nearest float.
	 */
	private float paidAmount;
	private String receiptNo;
	private String paidDate;
	private String paidType;
	private String userid;
	private String acadeId;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public float getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(float paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getPaidType() {
		return paidType;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAcadeId() {
		return acadeId;
	}

	public void setAcadeId(String acadeId) {
		this.acadeId = acadeId;
	}
}
