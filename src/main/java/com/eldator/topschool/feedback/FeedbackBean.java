/*
 * Plain mutable holder for one feedback message, with one String per feedback table column plus an
 * extra date field. It carries rows from cursors into the conversation list, and carries the last
 * shown message into the sending task. Nothing is validated or defaulted, so any field left unset
 * stays null.
 */
package com.eldator.topschool.feedback;

public class FeedbackBean {

	/**
	 * The id is the key the adapter updates by. It is also the value another message's reply_to
	 * points at when it answers this one.
	 */
	private String feedback_id;
	private String feedback_Date;
	/**
	 * Filled from the created_date column, or from the launching Intent for the head message of a
	 * conversation.
	 */
	private String feedback_createdDate;
	private String feedback_user_id;
	/**
	 * Recipient label. The sending task keeps it only when it contains "staff" and otherwise sends
	 * "admin".
	 */
	private String feedback_feedback_to;
	private String feedback_receiver_id;
	private String feedback_subject;
	private String feedback_feedback_message;
	private String feedback_feedback_name;
	private String feedback_feedback_to_id;
	/**
	 * Reply flag compared against the query condition. The conversation screen loads and sends
	 * replies with the value "1".
	 */
	private String feedback_feedback_reply;
	/**
	 * Copied from the feedback_read_by column; nothing in these classes interprets it.
	 */
	private String feedback_feedback_read_by;
	/**
	 * Id of the message this one answers. The chain walk in FeedbackDBHelper moves from a message
	 * to the row whose reply_to equals that message's id.
	 */
	private String feedback_feedback_reply_to;

	public String getFeedback_id() {
		return feedback_id;
	}

	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}

	public String getFeedback_Date() {
		return feedback_Date;
	}

	public void setFeedback_Date(String feedback_Date) {
		this.feedback_Date = feedback_Date;
	}

	public String getFeedback_createdDate() {
		return feedback_createdDate;
	}

	public void setFeedback_createdDate(String feedback_createdDate) {
		this.feedback_createdDate = feedback_createdDate;
	}

	public String getFeedback_user_id() {
		return feedback_user_id;
	}

	public void setFeedback_user_id(String feedback_user_id) {
		this.feedback_user_id = feedback_user_id;
	}

	public String getFeedback_feedback_to() {
		return feedback_feedback_to;
	}

	public void setFeedback_feedback_to(String feedback_feedback_to) {
		this.feedback_feedback_to = feedback_feedback_to;
	}

	public String getFeedback_receiver_id() {
		return feedback_receiver_id;
	}

	public void setFeedback_receiver_id(String feedback_receiver_id) {
		this.feedback_receiver_id = feedback_receiver_id;
	}

	public String getFeedback_subject() {
		return feedback_subject;
	}

	public void setFeedback_subject(String feedback_subject) {
		this.feedback_subject = feedback_subject;
	}

	public String getFeedback_feedback_message() {
		return feedback_feedback_message;
	}

	public void setFeedback_feedback_message(String feedback_feedback_message) {
		this.feedback_feedback_message = feedback_feedback_message;
	}

	public String getFeedback_feedback_name() {
		return feedback_feedback_name;
	}

	public void setFeedback_feedback_name(String feedback_feedback_name) {
		this.feedback_feedback_name = feedback_feedback_name;
	}

	public String getFeedback_feedback_to_id() {
		return feedback_feedback_to_id;
	}

	public void setFeedback_feedback_to_id(String feedback_feedback_to_id) {
		this.feedback_feedback_to_id = feedback_feedback_to_id;
	}

	public String getFeedback_feedback_reply() {
		return feedback_feedback_reply;
	}

	public void setFeedback_feedback_reply(String feedback_feedback_reply) {
		this.feedback_feedback_reply = feedback_feedback_reply;
	}

	public String getFeedback_feedback_read_by() {
		return feedback_feedback_read_by;
	}

	public void setFeedback_feedback_read_by(String feedback_feedback_read_by) {
		this.feedback_feedback_read_by = feedback_feedback_read_by;
	}

	public String getFeedback_feedback_reply_to() {
		return feedback_feedback_reply_to;
	}

	public void setFeedback_feedback_reply_to(String feedback_feedback_reply_to) {
		this.feedback_feedback_reply_to = feedback_feedback_reply_to;
	}

}
