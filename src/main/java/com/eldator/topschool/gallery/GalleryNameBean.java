/*
 * Pairs a decoded image bitmap with its name, as a plain holder with no logic.
 */
package com.eldator.topschool.gallery;

import android.graphics.Bitmap;

public class GalleryNameBean {
	private Bitmap imageBitmap;
	private String nameOfImage;

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public String getNameOfImage() {
		return nameOfImage;
	}

	public void setNameOfImage(String nameOfImage) {
		this.nameOfImage = nameOfImage;
	}
}
