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
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;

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
		
		String sub,teacher;
		int indexOfTimeSlot = timeSlot.indexOf("-");
		if (indexOfTimeSlot != -1) {
			 sub = timeSlot.substring(0, indexOfTimeSlot);
			 teacher = timeSlot.substring(indexOfTimeSlot, timeSlot.length());
			 teacher  = teacher.replace("-", " ");
			 viewHolder.timeText.setText(sub+"\n  To\n"+teacher);
		} else {
			viewHolder.timeText.setText(dayTimeTableBean.get(position)
					.getTimeValue());
		}
		String sub1,teacher1;
		int indexOfSub = subject.indexOf("(");
		if (indexOfSub != -1) {
			sub1 = subject.substring(0, indexOfSub);
			teacher1 = subject.substring(indexOfSub, subject.length());
			teacher1  = teacher1.replace('-', ' ');
			teacher1  = teacher1.replace("(", " ");
			teacher1  = teacher1.replace(")", " ");
			viewHolder.subjecText.setText(sub1);
			viewHolder.teacherText.setText(teacher1);
		} else {
			viewHolder.subjecText.setText(subject);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView timeText, subjecText, teacherText;
	}

}
