/*
 * Renders one feedback thread as chat bubbles, one row per FeedbackBean, using the
 * feedback_details_list_item layout. The feedback_to field of each message picks its side.
 * Messages to admin or staff are drawn on the right in a green bubble labelled "parent". Messages
 * to a parent are drawn on the left in a yellow bubble, with the sender's name looked up through
 * ConfigHelper. A school icon bitmap read from storage by Utility is kept in an adapter field and
 * used for left-side bubbles, with the app icon as fallback.
 */
package com.eldator.topschool.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class FeedbackSubthreadListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<FeedbackBean> feedbackList;
	ConfigHelper configHelper;
	ConfigBean configbean;
	String userid;
	/**
	 * Shared by every row, reloaded each time a new row view is inflated, and read by the
	 * left-side branch of getView.
	 */
	ArrayList<Bitmap> schoolIcon;

	FeedbackSubthreadListAdapter(Context mContext,
			ArrayList<FeedbackBean> feedbackList, String userid) {
		this.mContext = mContext;
		this.feedbackList = feedbackList;
		this.userid = userid;
		configHelper = new ConfigHelper(mContext);
	}

	@Override
	public int getCount() {
		return feedbackList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.feedback_details_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.feedbackMessage = (TextView) convertView
					.findViewById(R.id.feedback_subthread_message);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.feedback_subthread_date);
			viewHolder.sentmessage = (ImageView) convertView
					.findViewById(R.id.feedback_subthread_image_left);
			viewHolder.receivedmessage = (ImageView) convertView
					.findViewById(R.id.feedback_subthread_image_right);
			viewHolder.from_to_text = (TextView) convertView
					.findViewById(R.id.feedback_subthread_details_title_from_to);
			viewHolder.subThreadlayoyut = (LinearLayout) convertView
					.findViewById(R.id.feedback_subthread_list_item_layout);
			// The user name and icon load run only when a row is inflated, not when one is
			// recycled, so the icon list is set before any left-side row is bound. The stored icon
			// looked up is named after the user name followed by " School Icon".
			viewHolder.userName = Utility.getUserNameFromUserid(mContext,
					userid);
			String pathName = viewHolder.userName + " School Icon";
			schoolIcon = Utility.getFromSdcard(pathName, userid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Needs a non-null feedback_to, since contains is called on it. "admin" must match
		// exactly, while any value containing "staff" matches.
		if ("admin".equals(feedbackList.get(postion).getFeedback_feedback_to())
				|| feedbackList.get(postion).getFeedback_feedback_to()
						.contains("staff")) {
			viewHolder.from_to_text.setText("parent");
			viewHolder.receivedmessage.setVisibility(View.VISIBLE);
			viewHolder.sentmessage.setVisibility(View.GONE);
			viewHolder.receivedmessage.setVisibility(View.VISIBLE);
			viewHolder.feedbackMessage.setGravity(Gravity.RIGHT);
			viewHolder.dateText.setGravity(Gravity.RIGHT);
			viewHolder.from_to_text.setGravity(Gravity.RIGHT);
			
			viewHolder.receivedmessage
					.setImageResource(R.drawable.topschool_app_icon);
			viewHolder.subThreadlayoyut
					.setBackgroundResource(R.drawable.bubble_green);
		} else if (("parent".equals(feedbackList.get(postion)
				.getFeedback_feedback_to()))
				|| ("Parent".equals(feedbackList.get(postion)
						.getFeedback_feedback_to()))) {

			// The sender's user id picks the label. Exactly "170" shows "Admin". Any other id is
			// looked up under id + "_" + FEEDBACK_TEACHER_NAME, and a record without a value shows
			// "Staff".
			if (!feedbackList.get(postion).getFeedback_user_id().equals("170")) {
				configbean = configHelper
						.fetchRecordsByProprtyType(feedbackList.get(postion)
								.getFeedback_user_id()
								+ "_"
								+ Constants.FEEDBACK_TEACHER_NAME);
				if (null == configbean.getValue()) {
					viewHolder.from_to_text.setText("Staff");
				} else {
					viewHolder.from_to_text.setText(configbean.getValue()
							.toString());
				}
			} else {
				viewHolder.from_to_text.setText("Admin");
			}

			// Visibility, gravity and background are set in each branch because row views are
			// recycled. A feedback_to value matching neither branch only gets its message and date
			// updated below.
			viewHolder.receivedmessage.setVisibility(View.GONE);
			viewHolder.sentmessage.setVisibility(View.VISIBLE);
			viewHolder.receivedmessage.setVisibility(View.GONE);
			viewHolder.feedbackMessage.setGravity(Gravity.LEFT);
			viewHolder.dateText.setGravity(Gravity.LEFT);
			viewHolder.from_to_text.setGravity(Gravity.LEFT);
			// The first bitmap read from storage is used when one was found; otherwise the bundled
			// app icon is shown.
			if (schoolIcon == null || schoolIcon.size() == 0) {
				viewHolder.sentmessage
						.setImageResource(R.drawable.topschool_app_icon);
			} else {
				viewHolder.sentmessage.setImageBitmap(schoolIcon.get(0));
			}
			viewHolder.subThreadlayoyut
					.setBackgroundResource(R.drawable.bubble_yellow);
		}
		// The date is shown as stored, whereas FeedbackListAdapter reformats it.
		viewHolder.feedbackMessage.setText(feedbackList.get(postion)
				.getFeedback_feedback_message());
		viewHolder.dateText.setText(feedbackList.get(postion)
				.getFeedback_createdDate());

		return convertView;
	}

	public class ViewHolder {
		ImageView sentmessage;
		ImageView receivedmessage;
		TextView feedbackMessage;
		TextView dateText;
		TextView from_to_text;
		LinearLayout subThreadlayoyut;
		String userName;
	}

}
