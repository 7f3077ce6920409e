/*
 * Builds album tiles, each showing an album name and up to four preview images. The third
 * constructor supplies the album names, a map from album name to its image sources, and a user id,
 * which getCount, getItem and getView read. For each position getView looks up the album's images
 * by name and sets the name and a folder background. Only when Utility.compareSdcard accepts the
 * album for that user does it switch to a white background and load the first one to four images
 * through Glide.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryListAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<Bitmap> imageList;
	ArrayList<String> albumName;
	HashMap<String, ArrayList<String>> albumDetailhashMap;
	String userId;
	public GalleryListAdapter(Context context) {
		mContext = context;
	}
	
	public GalleryListAdapter(Context context, ArrayList<Bitmap> _imagesLit) {
		mContext = context;
		imageList = _imagesLit;
	}
	
	public GalleryListAdapter(Context context, ArrayList<String> albumnameList,
							  HashMap<String, ArrayList<String>> albDetailshashMap, String _userId) {
		this.mContext = context;
		this.albumName = albumnameList;
		this.albumDetailhashMap = albDetailshashMap;
		this.userId = _userId;
	}
	@Override
	public int getCount() {
		// The row count is the number of map entries, while getItem and getView index albumName by
		// position. The name list must therefore hold at least as many entries as the map.
		return albumDetailhashMap.size();
	}
	
	@Override
	public Object getItem(int position) {
		return albumName.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// With getItemViewType returning the position, each row has its own view type, so a
		// recycled view is only handed back to the same position. For 5 albums the types are 0 to
		// 4. Math.max keeps the count at 1 for an empty map, since the type count must be at least
		// one.
		return Math.max(1, getCount());
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/*Inflate using list layout item*/
			view = inflater.inflate(R.layout.gallery_album_layout, null);
			viewHolder = new ViewHolder();
			/*Add views to list items*/
			viewHolder.image_one = (ImageView) view.findViewById(R.id.album_image_one);
			viewHolder.image_two = (ImageView) view.findViewById(R.id.album_image_two);
			viewHolder.image_three = (ImageView) view.findViewById(R.id.album_image_three);
			viewHolder.image_four = (ImageView) view.findViewById(R.id.album_image_four);
			viewHolder.albumName = (TextView) view.findViewById(R.id.album_name_details);
			viewHolder.grid_layout = (LinearLayout) view.findViewById(R.id.grid_layout);
			/*Set tag to view holder item*/
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// A name missing from the map gives null here. The size checks below then throw inside the
		// try, after the name and folder background are already set.
		ArrayList<String> albumImagesList = albumDetailhashMap.get(albumName.get(position));
		
		
		try {
			viewHolder.albumName.setText(albumName.get(position));
			viewHolder.grid_layout.setBackgroundResource(R.drawable.gallery_folder_icon);
			boolean isAlbum = Utility.compareSdcard(albumName.get(position), userId, mContext);
			if (isAlbum) {
				viewHolder.grid_layout.setBackgroundColor(Color.WHITE);
				// Loads as many previews as exist, up to four. With 6 images only indexes 0 to 3
				// are shown. With 2 images only image_one and image_two are loaded, and the other
				// image views are not touched.
				if (4 <= albumImagesList.size()) {
					Glide.with(mContext).load(albumImagesList.get(0)).into(viewHolder.image_one);
					Glide.with(mContext).load(albumImagesList.get(1)).into(viewHolder.image_two);
					Glide.with(mContext).load(albumImagesList.get(2)).into(viewHolder.image_three);
					Glide.with(mContext).load(albumImagesList.get(3)).into(viewHolder.image_four);
				} else if (3 == albumImagesList.size()) {
					Glide.with(mContext).load(albumImagesList.get(0)).into(viewHolder.image_one);
					Glide.with(mContext).load(albumImagesList.get(1)).into(viewHolder.image_two);
					Glide.with(mContext).load(albumImagesList.get(2)).into(viewHolder.image_three);
				} else if (2 == albumImagesList.size()) {
					Glide.with(mContext).load(albumImagesList.get(0)).into(viewHolder.image_one);
					Glide.with(mContext).load(albumImagesList.get(1)).into(viewHolder.image_two);
				} else if (1 == albumImagesList.size()) {
					
					Glide.with(mContext).load(albumImagesList.get(0)).into(viewHolder.image_one);
				} else {
					if (albumImagesList.size() == 0) {
					}
				}
			}
		} catch (Exception e) {
			// Any failure while filling the row is only logged, and the row is still returned.
			e.printStackTrace();
		}
		
		
		return view;
	}
	
	public class ViewHolder {
		ImageView image_one;
		ImageView image_two;
		ImageView image_three;
		ImageView image_four;
		TextView albumName;
		LinearLayout grid_layout;
	}
	
}
