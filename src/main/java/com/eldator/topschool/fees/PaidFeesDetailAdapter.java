/*
 * Feeds a list of PaidDetailsBean items to a ListView, one row per payment showing amount, date,
 * receipt number and paid type. A row is inflated from paid_fees_detail_list_item only when no
 * recycled view is passed in. Its four TextViews are found once, kept in a ViewHolder stored as
 * the view's tag, and refilled on every call.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class PaidFeesDetailAdapter extends BaseAdapter {

	ArrayList<PaidDetailsBean> paidDetailList;
	/**
	 * Context of the application
	 */
	private Context mContext;

	PaidFeesDetailAdapter(Context mContext,
			ArrayList<PaidDetailsBean> paidDetailList) {
		this.paidDetailList = paidDetailList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count follows the list given to the constructor; that list is held by reference,
		// not copied.
		return paidDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse; otherwise the holder saved in
		// its tag supplies the TextViews without another lookup.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.paid_fees_detail_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.paidAmount = (TextView) convertView
					.findViewById(R.id.paid_fees_amount_Main_text);
			viewHolder.paidDate = (TextView) convertView
					.findViewById(R.id.paid_fees_paid_date_details);
			viewHolder.piadReceiptNo = (TextView) convertView
					.findViewById(R.id.paid_fees_receiptNo_Main_text);
			viewHolder.PaidType = (TextView) convertView
					.findViewById(R.id.paid_fees_paid_type_Main_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each value is joined with an empty string to make text, so a null field shows as the
		// word null.
		viewHolder.paidAmount.setText(paidDetailList.get(position)
				.getPaidAmount() + "");
		viewHolder.paidDate
				.setText(paidDetailList.get(position).getPaidDate() + "");
		viewHolder.piadReceiptNo.setText(paidDetailList.get(position).getReceiptNo()
				+ "");
		viewHolder.PaidType.setText(paidDetailList.get(position).getPaidType()
				+ "");

		return convertView;
	}

	/**
	 * ViewHolder class used to hold the list items with matching holder.
	 */
	private class ViewHolder {
		TextView piadReceiptNo, paidDate, paidAmount, PaidType;
	}
}
