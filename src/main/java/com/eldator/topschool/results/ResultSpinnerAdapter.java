/*
 * Adapts a list of ExamNameBean entries for an exam spinner, showing each entry's exam name in a
 * single text row. Recycled rows are reused through a ViewHolder kept in the view's tag.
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

/**
 * class to bind exam names to spinner
 *
 */
public class ResultSpinnerAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ExamNameBean> examNames;

	ArrayList<UserExampBean> examNameDetails;

	public ResultSpinnerAdapter(Context context,
			ArrayList<ExamNameBean> examName) {
		mContext = context;
		// The caller's list is stored by reference, so later changes to that list show up in
		// getCount and getView.
		examNames = examName;
	}

	@Override
	public int getCount() {
		return examNames.size();
	}

	@Override
	public Object getItem(int position) {
		return examNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(
					R.layout.result_adapter_details_text, null);
			holder = new ViewHolder();
			holder.listItem = (TextView) convertView
					.findViewById(R.id.spiner_listitem_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Since getDropDownView is not overridden, BaseAdapter uses this same view for the open
		// dropdown.
		holder.listItem.setText(examNames.get(position).getExamName());
		return convertView;
	}

	private class ViewHolder {
		TextView listItem;

	}
}
