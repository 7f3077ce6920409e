/*
 * Plain data holder for one month of attendance, with the month label, present, absent and
 * total-day counts as strings plus two float values, each with a getter and setter.
 */
package com.eldator.topschool.attendence;

public class AttendenceBean {
private String monthOfAttendence;
private String presentValue;
private String abscentValue;
private String totalDays;
/**
 * These floats are set separately from the string counts; nothing here converts between them.
 */
private float p_valueinPresent;
private float a_valueinAbsent;
public String getMonthOfAttendence() {
	return monthOfAttendence;
}
public void setMonthOfAttendence(String monthOfAttendence) {
	this.monthOfAttendence = monthOfAttendence;
}
public String getPresentValue() {
	return presentValue;
}
public void setPresentValue(String presentValue) {
	this.presentValue = presentValue;
}
public String getAbscentValue() {
	return abscentValue;
}
public void setAbscentValue(String abscentValue) {
	this.abscentValue = abscentValue;
}
public String getTotalDays() {
	return totalDays;
}
public void setTotalDays(String totalDays) {
	this.totalDays = totalDays;
}
public float getP_valueinPresent() {
	return p_valueinPresent;
}
public void setP_valueinPresent(float p_valueinPresent) {
	this.p_valueinPresent = p_valueinPresent;
}
public float getA_valueinAbsent() {
	return a_valueinAbsent;
}
public void setA_valueinAbsent(float a_valueinAbsent) {
	this.a_valueinAbsent = a_valueinAbsent;
}

}
