/*
 * List adapter for the settings menu in which each row shows a menu label and an icon chosen by
 * that label's text. Rows are recycled through a ViewHolder stored as the view tag, so the two
 * child views are looked up once per inflated row.
 */
package com.eldator.topschool.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class SettingsListAdaptor extends BaseAdapter {

	ArrayList<String> menuItems; 
	Context mContext;
	public SettingsListAdaptor(ArrayList<String> menuItems,Context mContext){
		
		this.menuItems=menuItems;
		this.mContext=mContext;
		
	}
	
	
	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and SettingsMainScreen dispatches clicks by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.settings_daptor_lauout, null);
				viewholder = new ViewHolder();
				viewholder.settingsMenuItem=(TextView)convertView.findViewById(R.id.Settings_menu_item);
				viewholder.menuIcons=(ImageView)convertView.findViewById(R.id.settings_menu_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		viewholder.settingsMenuItem.setText(menuItems.get(position).toString());
		// Icons are matched on exact label text: "Profile" and "Reminder Settings" get their own
		// icons, and any other label gets the camera settings icon.
		if("Profile".equals(menuItems.get(position).toString())){
			viewholder.menuIcons.setImageResource(R.drawable.user_icon);
		}else if("Reminder Settings".equals(menuItems.get(position).toString())){
			viewholder.menuIcons.setImageResource(R.drawable.settings_reminder);
		}else{
			viewholder.menuIcons.setImageResource(R.drawable.camera_settings);
		}
		return convertView;
	}
	public class ViewHolder {
		TextView  settingsMenuItem;
		ImageView menuIcons;
		} 
	

}
