/*
 * Mutable holder for one message: an integer id, its text and its creation date kept as a string.
 * The fields are 0 and null until set.
 */
package com.eldator.topschool.menu;

public class MessageBean {
	private int messageId;
	private String messageDetail;
	private String createdDate;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
