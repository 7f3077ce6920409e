/*
 * Builds the agenda list. It reads every event through EventCalenderDBHelper, sets each event's
 * calendar title from the configuration store, then hands the completed list to
 * EventDetailsListAdapter.
 */
package com.eldator.topschool.eventcalender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.util.ArrayList;

/**
 * Agenda view of the calendar: all stored events in one list
 */
public class NewCalendarViewClass extends Fragment {
	ListView eventListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the root's layout parameters from the XML are not applied;
		// the fragment host attaches the returned view.
		View view = inflater.inflate(R.layout.calender_details_list, null);
		eventListView = (ListView) view.findViewById(R.id.events_detail_list);
		ConfigHelper configHelper = new ConfigHelper(getActivity());
		ArrayList<EventBean> eventList = new EventCalenderDBHelper(getActivity()).getAllCalenderEvents();
		for (EventBean eventBean : eventList) {
			// For calId 3 the key is "3_" plus Constants.CALENDAR_TITLE. Titles are set before the
			// adapter is built so that every row already carries one.
			eventBean.setCalenderTitle(configHelper.fetchRecordsByProprtyType(eventBean.getCalId() + "_" + Constants.CALENDAR_TITLE).getValue());
		}
		eventListView.setAdapter(new EventDetailsListAdapter(getActivity(), new ArrayList<ConfigBean>(), null, null, eventList));
		return view;
	}
}
