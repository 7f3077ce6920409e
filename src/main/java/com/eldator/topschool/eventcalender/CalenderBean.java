/*
 * Empty type with no fields or methods.
 */
package com.eldator.topschool.eventcalender;

public class CalenderBean {
}
