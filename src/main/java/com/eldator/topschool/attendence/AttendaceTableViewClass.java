/*
 * Reuses the holiday table layout and HolidayAdaptorForAttendance to list the absence records read
 * once in onCreateView; the arguments must carry the key USERID, which differs from the USER_ID
 * key read by other screens.
 */
package com.eldator.topschool.attendence;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.holiday.HolidayAdaptorForAttendance;

/**
 * Shows the absent dates stored under userId_ABSENT_RECORDS
 */
public class AttendaceTableViewClass extends Fragment {
	ListView absentListView;
	String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the layout params of the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.holiday_tableview_layout, null);
		absentListView = (ListView) view.findViewById(R.id.holiday_tableview_list);
		userId = getArguments().getString("USERID");
		ConfigHelper configHelper = new ConfigHelper(getActivity());
		absentListView.setAdapter(new HolidayAdaptorForAttendance(getActivity(),
				configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ABSENT_RECORDS)));
		return view;
	}
}
