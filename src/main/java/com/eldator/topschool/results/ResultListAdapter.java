/*
 * Binds a list of ResultDetailBean rows to a three-column row of subject, grade and grade point
 * for a list view. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.eldator.topschool.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {
	ArrayList<ResultDetailBean> resultDetailList;
	Context mContext;

	public ResultListAdapter(Context context,
			ArrayList<ResultDetailBean> resultlist) {
		mContext = context;
		resultDetailList = resultlist;
	}

	@Override
	public int getCount() {
		return resultDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row is inflated and its three TextViews are looked up once. Later calls with a
		// recycled convertView get them back from the tag without calling findViewById again.
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(
					R.layout.display_result_layout, null);
			holder = new ViewHolder();
			holder.subjectNameText = (TextView) convertView
					.findViewById(R.id.subject_name_txt);
			holder.gradeText = (TextView) convertView
					.findViewById(R.id.grade_txt);
			holder.gradePointText = (TextView) convertView
					.findViewById(R.id.grade_point_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing value arrives as the literal text "null". A row whose subject is "null" is
		// blanked entirely, while a missing grade or grade point alone shows "-". Every branch
		// sets all three views, so a recycled row never keeps text from its previous position.
		if (!resultDetailList.get(position).getSunjectName().toString()
				.equals("null")) {
			holder.subjectNameText.setText(resultDetailList.get(position)
					.getSunjectName().toString());
			if (!resultDetailList.get(position).getGrade().toString()
					.equals("null")) {
				holder.gradeText.setText(resultDetailList.get(position)
						.getGrade().toString());
			} else {
				holder.gradeText.setText("-");
			}

			if (!resultDetailList.get(position).getGradePoint().toString()
					.equals("null")) {
				holder.gradePointText.setText(resultDetailList.get(position)
						.getGradePoint().toString());
			} else {
				holder.gradePointText.setText("-");
			}
		} else {
			holder.subjectNameText.setText("");
			holder.gradeText.setText("");
			holder.gradePointText.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the row's TextViews so that recycled rows skip the view lookups.
	 */
	private class ViewHolder {
		TextView subjectNameText, gradeText, gradePointText;

	}
}
