/*
 * Shows one row per calendar entry, with its value text and a checkbox, and collects the checked
 * entries in selectedCalender. Each checkbox carries, as its tag, the ConfigBean of the row it
 * currently shows, and that tag is refreshed on every getView call. The click listener is attached
 * once, when the row is inflated, so it always acts on whatever entry the recycled row now
 * displays. Checking a box adds its entry; unchecking clears the entry's select flag and removes
 * it.
 */
package com.eldator.topschool.eventcalender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;

public class CalenderSpinnerAdapter extends BaseAdapter {
	/**
	 * selectedCalender is null until a box is first checked, and a new list replaces it whenever
	 * it is empty at check time.
	 */
	ArrayList<ConfigBean> calenderList,selectedCalender;
	Context mContext;

	
	public CalenderSpinnerAdapter(Context mContext,ArrayList<ConfigBean> calenderList) {
		this.mContext = mContext;
		this.calenderList = calenderList;

	}

	@Override
	public int getCount() {
		return calenderList.size();
	}

	@Override
	public Object getItem(int position) {

		return calenderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			viewHolder = new ViewHolder();
			view = mInflater.inflate(
					R.layout.calender_spinner_adapter_layout, null);

			viewHolder.calenderName = (TextView) view
					.findViewById(R.id.calender_name);
			viewHolder.checkBox = (CheckBox) view
					.findViewById(R.id.check_calender);

			view.setTag(viewHolder);
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					ConfigBean configBean = (ConfigBean) cb.getTag();
					// By the time onClick runs, the CheckBox has already toggled, so isChecked
					// gives the new state.
					if (cb.isChecked()) {

						if (selectedCalender == null
								|| selectedCalender.size() == 0) {
							selectedCalender = new ArrayList<ConfigBean>();
							if (cb.isChecked()) {
								selectedCalender.add(configBean);
							} else {
								selectedCalender.remove(configBean);
							}
						} else {
							if (cb.isChecked()) {
								selectedCalender.add(configBean);
							} else {
								configBean.setCal_select_flag(false);
								selectedCalender.remove(configBean);
							}

						}

					} else 

					{
						// Unchecking while the list is null or empty does nothing, and the entry's
						// select flag is left unchanged.
						if (selectedCalender != null
								&& selectedCalender.size() != 0) {
							configBean.setCal_select_flag(false);
							selectedCalender.remove(configBean);
						}

					}

				}
			});

			// If a newly inflated box starts out checked, its row's entry is added as selected,
			// except at position 0.
			if (viewHolder.checkBox.isChecked()) {
				if (selectedCalender == null || selectedCalender.size() == 0) {
					selectedCalender = new ArrayList<ConfigBean>();
					if (position != 0) {
						selectedCalender.add(calenderList.get(position));
					}
				} else {

					if (position != 0) {
						selectedCalender.add(calenderList.get(position));
					}
				}

			}

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ConfigBean configBean = calenderList.get(position);
		viewHolder.calenderName.setText(calenderList.get(position).getValue());

		// Only rows whose value is exactly "Select Calender" hide the checkbox. Visibility is set
		// in both branches because the row view may be reused.
		if (calenderList.get(position).getValue()
				.equals("Select Calender")) {

			viewHolder.checkBox.setVisibility(View.GONE);

		} else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}

		// The tag is set on every bind, so the listener reads the bean of the row being shown, not
		// the one the view was created for.
		viewHolder.checkBox.setTag(configBean);
		return view;
	}

	public class ViewHolder {
		TextView calenderName;
		CheckBox checkBox;

	}
}
