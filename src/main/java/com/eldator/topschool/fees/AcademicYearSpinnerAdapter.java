/*
 * Spinner adapter over academic-year ConfigBean records, with the row icon hidden. Each row shows
 * the part of a record's value after the first underscore. getCurrentAcadFromPos maps an
 * academic-year id to its spinner position by matching the part of each record's property after
 * the first underscore.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;

public class AcademicYearSpinnerAdapter extends BaseAdapter {

	ArrayList<ConfigBean> academicYearList;
	Context context;

	public AcademicYearSpinnerAdapter(Context context,
			ArrayList<ConfigBean> academicYearlist) {
		this.context = context;
		this.academicYearList = academicYearlist;
	}

	@Override
	public int getCount() {
		return academicYearList.size();
	}

	@Override
	public Object getItem(int position) {
		return academicYearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.spiiner_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.acdemicYear = (TextView) convertView
					.findViewById(R.id.spinner_text_details);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.spinner_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.icon.setVisibility(View.GONE);
		// A value "7_Term A" shows "Term A". A value with no underscore gives indexOf -1, so the
		// whole value is shown.
		String yearName = academicYearList
				.get(position)
				.getValue()
				.substring(
						academicYearList.get(position).getValue().indexOf("_") + 1);
		viewHolder.acdemicYear.setText("" + yearName);
		return convertView;
	}

	/**
	 * The scan starts at index 1, so the first entry is never matched. Position 0 is also returned
	 * when no id matches or a lookup throws. For example, a property "acad_12" yields id "12".
	 */
	public int getCurrentAcadFromPos(String currentAcadId) {
		int position = 0;
		try {
			for (int i = 1; i < academicYearList.size(); i++) {
				String acadId = academicYearList
						.get(i)
						.getProperty()
						.substring(
								academicYearList.get(i).getProperty().indexOf("_") + 1);
				if (acadId.equals(currentAcadId)) {
					position = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	public class ViewHolder {
		TextView acdemicYear;
		ImageView icon;
	}
}
