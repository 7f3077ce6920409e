/*
 * Array adapter that inflates the given row layout and fills each row's icon and name from a
 * DrawerItem. Rows are recycled with a holder kept in the view tag, so findViewById runs once per
 * inflated row instead of on every bind.
 */
package com.eldator.topschool.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.List;

/**
 * Rows of the navigation drawer: icon and name of each menu item.
 */
public class DrawerCustomAdapter extends ArrayAdapter<DrawerItem> {
	Context mContext;
	/**
	 * The row layout must contain drawer_itemName and drawer_icon, or the holder fields stay null
	 * and binding throws.
	 */
	int layoutResID;

	public DrawerCustomAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.mContext = context;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerItemHolder drawerHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(layoutResID, parent, false);
			drawerHolder = new DrawerItemHolder();
			drawerHolder.itemName = (TextView) convertView.findViewById(R.id.drawer_itemName);
			drawerHolder.icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
			convertView.setTag(drawerHolder);
		} else {
			// A recycled row already carries the holder set when this adapter first inflated it.
			drawerHolder = (DrawerItemHolder) convertView.getTag();
		}
		DrawerItem dItem = getItem(position);
		// imgResID must be a valid drawable resource id.
		drawerHolder.icon.setImageResource(dItem.getImgResID());
		drawerHolder.itemName.setText(dItem.getItemName());
		return convertView;
	}

	private static class DrawerItemHolder {
		TextView itemName;
		ImageView icon;
	}
}
