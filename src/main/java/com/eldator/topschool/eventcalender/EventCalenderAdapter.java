/*
 * Lists events as colored title labels, one row per EventBean, and reuses row views through a
 * ViewHolder stored as the view's tag. On each bind it fetches a configuration record keyed by the
 * event's calendar id and a title constant, and stores it in configBean. The row shows the event
 * title on a background parsed from the event's color string.
 */
package com.eldator.topschool.eventcalender;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.util.ArrayList;

public class EventCalenderAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<EventBean> eventList;
	ConfigBean configBean ;
	ConfigHelper mConfigHelper;

	public EventCalenderAdapter(Context mContext, ArrayList<EventBean> eventList) {
		this.mContext = mContext;
		this.eventList=eventList;
		this.configBean = new ConfigBean();
		// A single ConfigHelper is created per adapter and reused by getView on every bind.
		mConfigHelper = new ConfigHelper(mContext);
	}

	@Override
	public int getCount() {

		return eventList.size();
	}

	@Override
	public Object getItem(int position) {
		return eventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.calender_event_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mCalendarName = (TextView) convertView
					.findViewById(R.id.cal_name_textview);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The key is the calendar id, an underscore, then Constants.CALENDAR_TITLE; for example,
		// calId 3 gives "3_" followed by that constant. This lookup runs on each bind, and its
		// result replaces configBean.
		configBean = mConfigHelper.fetchRecordsByProprtyType(eventList.get(position).getCalId()+"_"+Constants.CALENDAR_TITLE);
		viewHolder.mCalendarName.setText(eventList.get(position).getEventTitle());
		// getEventColor must return text that Color.parseColor accepts, such as "#3366CC".
		// Otherwise parseColor throws IllegalArgumentException and the row is not returned.
		viewHolder.mCalendarName.setBackgroundColor(Color.parseColor(eventList.get(position).getEventColor()));
		return convertView;
	}

	private class ViewHolder {
		TextView mCalendarName;
	}
}
