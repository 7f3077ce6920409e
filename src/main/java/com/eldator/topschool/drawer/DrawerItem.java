/*
 * Immutable pair of a drawer menu label and its icon's resource id.
 */
package com.eldator.topschool.drawer;

public class DrawerItem {
	private String itemName;
	private int imgResID;

	public DrawerItem(String itemName, int imgResID) {
		this.itemName = itemName;
		this.imgResID = imgResID;
	}

	public String getItemName() {
		return itemName;
	}

	public int getImgResID() {
		return imgResID;
	}
}
