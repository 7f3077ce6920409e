/*
 * Shows drawable resource ids as full-size images in a Gallery, with one ImageView for each
 * position.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Images of the help tutorial (drawable ids) for a Gallery.
 */
public class GalleryViewDisplayAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<Integer> imageList;

	public GalleryViewDisplayAdapter(Context context, ArrayList<Integer> imageList) {
		mContext = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A new view gets MATCH_PARENT Gallery layout parameters and FIT_CENTER scaling, so the
		// whole image fits without cropping. A recycled view already has these settings, so only
		// its image is changed.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		// The list holds resource ids such as R.drawable values, and the image is set from the id
		// every time a cell is bound.
		imageView.setImageResource(imageList.get(position));
		return imageView;
	}
}
