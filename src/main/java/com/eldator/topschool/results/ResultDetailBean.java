/*
 * Holds a subject name, grade and grade point as strings, exposing getters only.
 */
package com.eldator.topschool.results;

public class ResultDetailBean {
	private String sunjectName;
	private String grade;
	private String gradePoint;

	public String getSunjectName() {
		return sunjectName;
	}

	public String getGrade() {
		return grade;
	}

	public String getGradePoint() {
		return gradePoint;
	}
}
