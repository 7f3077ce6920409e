/*
 * Mutable pair of an exam id and its display name, both strings, null until set.
 */
package com.eldator.topschool.results;

public class ExamNameBean {
	private String examId;
	private String examName;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}
}
