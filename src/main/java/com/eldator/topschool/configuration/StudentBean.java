/*
 * Holds one student's profile fields as strings, which StudentDBAdapter writes and StudentDBHelper
 * fills from the profileDetails table.
 */
package com.eldator.topschool.configuration;

public class StudentBean {
	/**
	 * StudentDBAdapter matches rows on this key when it updates, reads or deletes them.
	 */
	private String user_id;
	private String firstname;
	private String lastName;
	private String className;
	private String mobileNo;
	private String academicsDetails;
	private String divName;
	/**
	 * StudentDBAdapter.updateStudentAvtar writes this field on its own, without touching the other
	 * columns.
	 */
	private String studentAvtar;

	/**
	 * Pairs with setFirstname on the firstname field. Beans filled by
	 * StudentDBHelper.getBeanFromCursor hold the full stored name here and leave lastName unset.
	 */
	public String getFirastname() {
		return firstname;
	}

	public void setFirstname(String firastname) {
		this.firstname = firastname;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getAcademicsDetails() {
		return academicsDetails;
	}

	public void setAcademicsDetails(String academicsDetails) {
		this.academicsDetails = academicsDetails;
	}

	public String getDivName() {
		return divName;
	}

	public void setDivName(String divName) {
		this.divName = divName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getStudentAvtar() {
		return studentAvtar;
	}

	public void setStudentAvtar(String studentAvtar) {
		this.studentAvtar = studentAvtar;
	}

}
