/*
 * Binds one day's list of TimetableBean rows to list items. Each row's time slot is split at its
 * first "-" into a start and an end time. Its subject text is split at its first "(" into a
 * subject and a teacher name.
 */
package com.eldator.topschool.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class TimetableListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<TimetableBean> dayTimeTableBean;

	public TimetableListAdapter(Context mContext,
			ArrayList<TimetableBean> dayTimeTableBean) {
		this.mContext = mContext;
		this.dayTimeTableBean = dayTimeTableBean;
	}

	@Override
	public int getCount() {
		return dayTimeTableBean.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Each position has its own view type, so a recycled view is only handed back to the same
		// position. Math.max keeps the count at 1 for an empty list, because an adapter must
		// report at least one view type.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;

		// A new item view is inflated once, and its text views are cached in a ViewHolder tag so
		// later reuse skips findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.timetable_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.timetabel_time_value);
			viewHolder.subjecText = (TextView) convertView
					.findViewById(R.id.timetabel_subject_value);
			viewHolder.teacherText = (TextView) convertView
					.findViewById(R.id.timetabel_subject_teacher_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String subject = dayTimeTableBean.get(position).getSubjectValu();
		String timeSlot = dayTimeTableBean.get(position).getTimeValue();
		
		String startTime,endTime;
		// Example: "9:00-9:45" gives the start "9:00" and the end "-9:45". The dash is then turned
		// into a space, so the item shows "9:00", "  To" and " 9:45" on three lines.
		int indexOfTimeSlot = timeSlot.indexOf("-");
		if (indexOfTimeSlot != -1) {
			 startTime = timeSlot.substring(0, indexOfTimeSlot);
			 endTime = timeSlot.substring(indexOfTimeSlot, timeSlot.length());
			 endTime  = endTime.replace("-", " ");
			 viewHolder.timeText.setText(startTime+"\n  To\n"+endTime);
		} else {
			viewHolder.timeText.setText(dayTimeTableBean.get(position)
					.getTimeValue());
		}
		String subjectName,teacherName;
		// Example: "Maths(A-B)" gives the subject "Maths" and the teacher text "(A-B)". Replacing
		// the dash and both brackets with spaces turns that into " A B ".
		int indexOfSub = subject.indexOf("(");
		if (indexOfSub != -1) {
			subjectName = subject.substring(0, indexOfSub);
			teacherName = subject.substring(indexOfSub, subject.length());
			teacherName  = teacherName.replace('-', ' ');
			teacherName  = teacherName.replace("(", " ");
			teacherName  = teacherName.replace(")", " ");
			viewHolder.subjecText.setText(subjectName);
			viewHolder.teacherText.setText(teacherName);
		} else {
			// With no "(", the teacher field is not set; because of the per-position view types,
			// any reused view came from this same position.
			viewHolder.subjecText.setText(subject);
		}
		return convertView;
	}

	/**
	 * Caches the three text views of one item view.
	 */
	private class ViewHolder {
		TextView timeText, subjecText, teacherText;
	}

}
