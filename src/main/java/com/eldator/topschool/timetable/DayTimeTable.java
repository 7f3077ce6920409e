/*
 * Shows one weekday's timetable for one user as a list. The pager adapter passes a day code and a
 * user id as fragment arguments, and onCreateView reads them. loadDayTimeTable then asks the
 * database helper for that user's rows for that day and binds them to the ListView through a
 * TimetableListAdapter.
 */
package com.eldator.topschool.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DayTimeTable extends Fragment {
	String day;
	ListView timeTableListview;
	TimetableListAdapter adapter;
	TextView titleText;
	RelativeLayout timetableLayout;
	ArrayList<TimetableBean> timeTableList;
	HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable;
	TimeTableDbHelper timeTableHelper;
	String userId;

	HashMap<String, ArrayList<TimetableBean>> timetablehashMap = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.day_timetable_layout, null);
		timeTableListview = (ListView) view
				.findViewById(R.id.timetable_display_view);
		timetableLayout = (RelativeLayout) view
				.findViewById(R.id.day_timetable_display_layout);
		// The helper has to exist before loadDayTimeTable runs, because that method queries
		// through it.
		timeTableHelper = new TimeTableDbHelper(getActivity());
		// Any exception while reading arguments or loading rows is printed, and the inflated view
		// is still returned.
		try {
			Bundle bundle = getArguments();
			// With no arguments nothing is loaded, and the list gets no adapter.
			if (bundle != null) {
				day = bundle.getString("DAY_KEY");
				userId = bundle.getString("USER_ID");
				loadDayTimeTable(day);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void loadDayTimeTable(String day) {
		// Starts from an empty list, so a day code outside "1" to "6", or a null one, still gives
		// the adapter an empty list.
		timeTableList = new ArrayList<TimetableBean>();
		// Every accepted code from "1" to "6" runs the same query with userId and the day string;
		// the branches differ only in the code they match.
		if ("1".equals(day)) {
			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);
		} else if ("2".equals(day)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);

		} else if ("3".equals(day)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);

		} else if ("4".equals(day)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);

		} else if ("5".equals(day)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);

		} else if ("6".equals(day)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(
					userId, day);

		}
		adapter = new TimetableListAdapter(getActivity(), timeTableList);
		timeTableListview.setAdapter(adapter);
	}
}
