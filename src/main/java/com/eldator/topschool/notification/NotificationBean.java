/*
 * Mutable holder for one notification. It carries the id, title, details and type, the created and
 * received date-times as strings, the owning user, an attachment name, two integer flags, and a
 * checked mark. Utility.updateReadCountForNotification changes isRead on each bean before it
 * writes the list back through NotificationDBHelper.
 */
package com.eldator.topschool.notification;

public class NotificationBean {
	private int notificationId;
	private String notificationDetails;
	private String notificationTitle;
	private String notificationType;
	/**
	 * Both date-times are plain strings. Utility's date helpers return such a string unchanged
	 * when none of their formats parse it.
	 */
	private String createdDTTM;
	private String receivedDTTM;
	private String userId;
	private String file_attach;
	/**
	 * Integer flag, not a boolean. updateReadCountForNotification writes 0 into it for every bean
	 * it is given.
	 */
	private int isRead;
	private int deleteStatus;
	/**
	 * Starts false and changes only through setChecked. It is separate from the isRead and
	 * deleteStatus flags.
	 */
	private boolean checked;

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationDetails() {
		return notificationDetails;
	}

	public void setNotificationDetails(String notificationDetails) {
		this.notificationDetails = notificationDetails;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getCreatedDTTM() {
		return createdDTTM;
	}

	public void setCreatedDTTM(String createdDTTM) {
		this.createdDTTM = createdDTTM;
	}

	public String getReceivedDTTM() {
		return receivedDTTM;
	}

	public void setReceivedDTTM(String receivedDTTM) {
		this.receivedDTTM = receivedDTTM;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFile_attach() {
		return file_attach;
	}

	public void setFile_attach(String file_attach) {
		this.file_attach = file_attach;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getDeleteStatus() {
		return deleteStatus;
	}

	public void setDeleteStatus(int deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
