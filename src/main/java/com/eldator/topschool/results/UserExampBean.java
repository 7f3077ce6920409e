/*
 * Declares a class that has no fields or methods.
 */
package com.eldator.topschool.results;

public class UserExampBean {
}
