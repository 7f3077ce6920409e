/*
 * Mutable holder for one class test: id, name, subject, obtained and total marks, publish status
 * and date. All of them are strings kept exactly as given. Nothing is parsed or checked here, so
 * marks may be non-numeric. Any arithmetic on them must parse them first and handle failure.
 */
package com.eldator.topschool.results;

public class ClassTestBean {
	private String testId;
	private String testName;
	private String subject;
	private String obtainedMarks;
	private String totalMarks;
	private String publishStatus;
	private String date;

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getObtainedMarks() {
		return obtainedMarks;
	}

	public void setObtainedMarks(String obtainedMarks) {
		this.obtainedMarks = obtainedMarks;
	}

	public String getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
