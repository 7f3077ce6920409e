/*
 * Mutable record of a property name, its string value and a property type, plus a calendar
 * selection flag that can be set but has no getter.
 */
package com.eldator.topschool.configuration;

public class ConfigBean {
	private String property;
	private String value;
	private String propertyType;
	private boolean cal_select_flag;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public void setCal_select_flag(boolean cal_select_flag) {
		this.cal_select_flag = cal_select_flag;
	}
}
