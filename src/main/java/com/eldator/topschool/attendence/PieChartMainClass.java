/*
 * Fragment declaring fields for a pie chart, two seek bars with their labels and an attendance
 * list; onCreateView returns null, so it provides no view and none of these fields is assigned
 * here.
 */
package com.eldator.topschool.attendence;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

public class PieChartMainClass extends Fragment{
	private PieChart mChart;
	private SeekBar mSeekBarX, mSeekBarY;
	private TextView tvX, tvY;
	private ArrayList<AttendenceBean> attendancedetails;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return null;
	}
}
