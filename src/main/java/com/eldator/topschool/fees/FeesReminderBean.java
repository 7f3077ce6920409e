/*
 * Holds one fee reminder entry: category, total package amount, paid amount, due amount, due date,
 * receipt number and paid date, each with a plain getter and setter.
 */
package com.eldator.topschool.fees;

/**
 * This bean class holds fees reminder details.
 * And provide get and set functions
 **/

public class FeesReminderBean {
    private String feesCategory;
    private float toat_pkg_amount;
    private  float fees_paid_amount;
    /**
     * The due amount is stored exactly as set; it is not derived from the total and paid amounts.
     */
    private float due_amount;
    /**
     * Dates and the receipt number are kept as strings, with no format checked.
     */
    private String due_date,receiptNo,paidDate;

    public String getFeesCategory() {
        return feesCategory;
    }

    public void setFeesCategory(String feesCategory) {
        this.feesCategory = feesCategory;
    }

    public float getToat_pkg_amount() {
        return toat_pkg_amount;
    }

    public void setToat_pkg_amount(float toat_pkg_amount) {
        this.toat_pkg_amount = toat_pkg_amount;
    }

    public float getFees_paid_amount() {
        return fees_paid_amount;
    }

    public void setFees_paid_amount(float fees_paid_amount) {
        this.fees_paid_amount = fees_paid_amount;
    }

    public float getDue_amount() {
        return due_amount;
    }

    public void setDue_amount(float due_amount) {
        this.due_amount = due_amount;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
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
}
