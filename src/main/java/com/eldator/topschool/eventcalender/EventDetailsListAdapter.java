/*
 * Lists the events of one chosen day. Each row shows a fixed "All day " time label, the event
 * title, its description, and a calendar title drawn on the event's color. Row count and content
 * come from eventList, and row views are reused through a ViewHolder stored as the view's tag.
 */
package com.eldator.topschool.eventcalender;

import android.content.Context;
import android.gesture.GestureLibraries;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.util.ArrayList;
import java.util.Date;

public class EventDetailsListAdapter extends BaseAdapter {
	ArrayList<Date> betweenEvents;
	GestureLibraries gl;
	ArrayList<ConfigBean> evenrBeanList;
	Context mContext;
	ArrayList<CalenderBean> calenderList = new ArrayList<CalenderBean>();
	ArrayList<String> selectedCalIdList;
	CalenderBean calenderBean = new CalenderBean();
	ConfigBean configbeanFlag;
	ConfigHelper configHelper;
	Date selectedDate;
	String startTime,eventDetails; 
	ArrayList<ConfigBean> calenderListBean;
	ArrayList<EventBean> eventList;

	public EventDetailsListAdapter(Context mContext,
			ArrayList<ConfigBean> calenderList, Date selectedDate,
			ArrayList<String> selectedCalIdList, ArrayList<EventBean> eventList) {
		this.mContext = mContext;
		this.calenderListBean = calenderList;
		this.selectedDate = selectedDate;
		this.selectedCalIdList = selectedCalIdList;
		// The list is kept by reference, so after the caller changes it, notifyDataSetChanged must
		// be called for the rows to update.
		this.eventList = eventList;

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
		// Every row reports id 0, so ids cannot tell events apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.event_listview_adapter_layout,
					null);

			viewHolder.startAndEndTime = (TextView) view
					.findViewById(R.id.start_and_endTime);
			viewHolder.eventTitle = (TextView) view
					.findViewById(R.id.event_name);
			viewHolder.eventDescription = (TextView) view
					.findViewById(R.id.event_description);
			viewHolder.calenderTitle = (TextView)view.findViewById(R.id.cal_title);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		{
			// These statements run on every call, for new and recycled rows alike, so all four
			// fields of a reused row are overwritten. The time text is the same for every event.
			viewHolder.startAndEndTime.setText("All day ");
			viewHolder.eventTitle
					.setText(eventList.get(position).getEventTitle());
			viewHolder.eventDescription.setText(eventList.get(position)
					.getEventDescr());
			viewHolder.calenderTitle.setText(eventList.get(position)
					.getCalenderTitle());
			// As in EventCalenderAdapter, the color must be text that Color.parseColor accepts,
			// such as "#3366CC", or this call throws IllegalArgumentException.
			viewHolder.calenderTitle.setBackgroundColor(Color.parseColor(eventList.get(position).getEventColor()));

		}

		return view;
	}

	public class ViewHolder {
		TextView startAndEndTime, eventTitle, eventDescription,calenderTitle;
	}
}
