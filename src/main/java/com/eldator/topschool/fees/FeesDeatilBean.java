/*
 * Mutable holder for one fee package of an academic year. It holds the package id, name and
 * amount, the fee category, and the paid and due amounts with their dates. It also holds the
 * receipt number, payment type, the list of individual payments and the category type.
 * FeesListAdapter reads the category, amount, due date, category type and payment list when
 * binding rows. Setters store values as given, and the payment list is held by reference.
 */
package com.eldator.topschool.fees;

import java.util.ArrayList;

public class FeesDeatilBean {

	private String acadeId;// id
	private int pckgId;
	private String pckgName;
	/**
	 * Amounts are floats. FeesListAdapter prints pckgAmount by string concatenation, so an amount
	 * of 1500 shows as "1500.0".
	 */
	private float pckgAmount;
	private String feesCategory;
	private float paidAmount;
	private float dueAmount;
	private String paidDate;
	private String dueDate;
	private String receiptNo;
	private String paidType;
	private ArrayList<PaidDetailsBean> paidDetailList;
	/**
	 * FeesListAdapter shows "1" as Mandetory and "2" as Optional, and shows "3" or any other value
	 * as Others.
	 */
	private String feesCategoryType;//mandatory or optional or other

	public String getAcadeId() {
		return acadeId;
	}

	public void setAcadeId(String acadeId) {
		this.acadeId = acadeId;
	}

	public int getPckgId() {
		return pckgId;
	}

	public void setPckgId(int pckgId) {
		this.pckgId = pckgId;
	}

	public String getPckgName() {
		return pckgName;
	}

	public void setPckgName(String pckgName) {
		this.pckgName = pckgName;
	}

	public float getPckgAmount() {
		return pckgAmount;
	}

	public void setPckgAmount(float pckgAmount) {
		this.pckgAmount = pckgAmount;
	}

	public String getFeesCategory() {
		return feesCategory;
	}

	public void setFeesCategory(String feesCategory) {
		this.feesCategory = feesCategory;
	}

	public float getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(float paidAmount) {
		this.paidAmount = paidAmount;
	}

	public float getDueAmount() {
		return dueAmount;
	}

	public void setDueAmount(float dueAmount) {
		this.dueAmount = dueAmount;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getPaidType() {
		return paidType;
	}

	public void setPaidType(String paidType) {
		this.paidType = paidType;
	}

	public ArrayList<PaidDetailsBean> getPaidDetailList() {
		return paidDetailList;
	}

	public void setPaidDetailList(ArrayList<PaidDetailsBean> paidDetailList) {
		this.paidDetailList = paidDetailList;
	}

	public String getFeesCategoryType() {
		return feesCategoryType;
	}

	public void setFeesCategoryType(String feesCategoryTupe) {
		this.feesCategoryType = feesCategoryTupe;
	}
}
