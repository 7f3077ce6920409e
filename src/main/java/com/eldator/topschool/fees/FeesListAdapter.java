/*
 * Binds fee packages to rows of the fees_listview_item layout, showing each row's category, amount
 * and due date. A category-type header appears above the first row and above each row whose type
 * differs from the previous item. This assumes items of equal type sit next to each other in the
 * list. The flag field links getView calls: it is set when row 0 is bound, and header logic for
 * later rows runs only after that.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class FeesListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<FeesDeatilBean> feesDetailList;
	ArrayList<PaidDetailsBean> paidDetailList;

	public FeesListAdapter(Context context,
			ArrayList<FeesDeatilBean> feeDetailList) {
		this.feesDetailList = feeDetailList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return feesDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return feesDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.fees_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.feesDetailButton = (ToggleButton) convertView
					.findViewById(R.id.fees_pkg_id);
			viewHolder.feesPkgCategoryText = (TextView) convertView
					.findViewById(R.id.fees_category_name_text);
			viewHolder.feesAmounttext = (TextView) convertView
					.findViewById(R.id.fees_pkg_amount_text);
			viewHolder.title_layout = (LinearLayout) convertView
					.findViewById(R.id.title);
			viewHolder.feesCategoryType = (TextView) convertView
					.findViewById(R.id.fees_category_type_textview);
			viewHolder.dueDate = (TextView) convertView
					.findViewById(R.id.fees_due_date_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.feesPkgCategoryText.setText(feesDetailList.get(position)
				.getFeesCategory());
		// Concatenating the float with "" gives its default string form, e.g. 1500 becomes
		// "1500.0".
		viewHolder.feesAmounttext.setText("" + feesDetailList.get(position)
				.getPckgAmount());
		viewHolder.dueDate.setText(feesDetailList.get(position).getDueDate());
	
		int backpostion = 0;
		// Row 0 always shows a header, and a type that is null or not "1", "2" or "3" shows
		// "Others".
		if (position == 0) {
			viewHolder.feesCategoryType.setVisibility(View.VISIBLE);
			if ("1".equals(feesDetailList.get(position).getFeesCategoryType())) {

				viewHolder.feesCategoryType.setText("Mandetory");
			} else if ("2".equals(feesDetailList.get(position)
					.getFeesCategoryType())) {

				viewHolder.feesCategoryType.setText("Optional");
			} else if ("3".equals(feesDetailList.get(position)
					.getFeesCategoryType())) {

				viewHolder.feesCategoryType.setText("Others");
			} else {
				viewHolder.feesCategoryType.setText("Others");
			}
			flag = 1;
		} else if (flag == 1) {
			// Compares with the previous item in the list, not the previous visible row, so the
			// result does not depend on the order rows are bound in. A null type at this position
			// throws, and the catch leaves the header as the recycled view had it.
			backpostion = position - 1;
			if (backpostion >= 0) {
				try {
					if ((feesDetailList.get(position).getFeesCategoryType())
							.equals((feesDetailList.get(backpostion)
									.getFeesCategoryType()))) {

						viewHolder.feesCategoryType.setVisibility(View.GONE);
					} else {
						viewHolder.feesCategoryType.setVisibility(View.VISIBLE);
						if ("1".equals((feesDetailList.get(position)
								.getFeesCategoryType()))) {
							
							viewHolder.feesCategoryType.setText("Mandetory");
						} else if ("2".equals((feesDetailList.get(position)
								.getFeesCategoryType()))) {
							
							viewHolder.feesCategoryType.setText("Optional");
						} else if ("3".equals((feesDetailList.get(position)
								.getFeesCategoryType()))) {
							
							viewHolder.feesCategoryType.setText("Others");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		paidDetailList = new ArrayList<PaidDetailsBean>();
		paidDetailList = feesDetailList.get(position).getPaidDetailList();
	
		return convertView;
	}
	/**
	 * Starts at 0 and is only ever set to 1, when position 0 is bound. Until then, rows after the
	 * first keep whatever header state their recycled view had.
	 */
	int flag=0;
	private class ViewHolder {
		ToggleButton feesDetailButton;
		TextView feesPkgCategoryText;
		TextView feesAmounttext;
		TextView feesCategoryType;
		LinearLayout title_layout;
		TextView dueDate;
	}
}
