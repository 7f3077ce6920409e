/*
 * Binds a list of FeedbackBean items to rows of the feedback_list_item layout, one row per item in
 * the list given to the constructor. Each row shows the subject with its first letter capitalised
 * and a "To:" line. The "To:" line comes from the feedback_to field and a teacher-name record
 * fetched through ConfigHelper. The row also shows the created date reformatted by Utility and an
 * icon chosen by subject. The list is held by reference, so the caller's later changes appear once
 * the adapter is told to refresh.
 */
package com.eldator.topschool.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class FeedbackListAdapter extends BaseAdapter {

	private ArrayList<FeedbackBean> mainThreadList;
	private Context mContext;
	/**
	 * Holds the last record looked up in getView and is overwritten for every row bound.
	 */
	ConfigBean conBean;
	ConfigHelper configHelper;

	public FeedbackListAdapter(Context context, ArrayList<FeedbackBean> list) {
		this.mContext = context;
		this.mainThreadList = list;
		configHelper = new ConfigHelper(mContext);
	}

	@Override
	public int getCount() {
		return mainThreadList.size();
	}

	@Override
	public Object getItem(int position) {
		return mainThreadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The four child views are found once per inflated row and stored as its tag, so recycled
		// rows skip findViewById.
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.feedback_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.subjectText = (TextView) convertView
					.findViewById(R.id.feedback_subject_title);
			viewHolder.feedbackToText = (TextView) convertView
					.findViewById(R.id.feedback_to_title);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.feedback_date_title);
			viewHolder.display_picture = (ImageView) convertView
					.findViewById(R.id.feedback_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the first character is upper-cased. The subject must be non-empty, because
		// substring(0, 1) on an empty string throws outside the try block below.
		String subject = mainThreadList.get(position).getFeedback_subject()
				.substring(0, 1).toUpperCase()
				+ mainThreadList.get(position).getFeedback_subject()
						.substring(1);
		viewHolder.subjectText.setText("Subject: " + subject);
		// The "staff" and "admin" texts are set first as fallbacks. If feedback_to has no
		// underscore, indexOf gives -1 and substring throws, so the catch leaves whichever
		// fallback was set.
		try {
			if (mainThreadList.get(position).getFeedback_feedback_to()
					.equals("staff")) {
				viewHolder.feedbackToText.setText("To: Staff");
			}
			if (mainThreadList.get(position).getFeedback_feedback_to()
					.equals("admin")) {
				viewHolder.feedbackToText.setText("To: Admin");
			}
			// The text before the first underscore is taken as the teacher id, e.g. "12_x" gives
			// "12", which is looked up under the key "12_" plus FEEDBACK_TEACHER_NAME.
			String teacherid = mainThreadList.get(position)
					.getFeedback_feedback_to().substring(0,
							mainThreadList.get(position)//to get teacher name.
									.getFeedback_feedback_to().indexOf("_")); 
			conBean = configHelper
					.fetchRecordsByProprtyType(teacherid + "_"
							+ Constants.FEEDBACK_TEACHER_NAME);
			String toTeacherName = mainThreadList.get(position)
					.getFeedback_feedback_to().substring(0, 1).toUpperCase()
					+ mainThreadList.get(position).getFeedback_feedback_to()
							.substring(1);

			// When the lookup succeeds, the teacher name replaces any fallback; a record with no
			// value shows "To: Staff".
			if (null == conBean.getValue()) {
				viewHolder.feedbackToText.setText("To: Staff");
			} else {
				viewHolder.feedbackToText.setText("To: "
						+ conBean.getValue().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String date = mainThreadList.get(position).getFeedback_createdDate();
		date = Utility.changeDateForFeedBack(date);
		viewHolder.dateText.setText(date);
		// The subject is compared case-insensitively against four fixed names. Any other subject
		// sets no image, so a recycled row keeps the icon it last showed.
		if ("school".equalsIgnoreCase(mainThreadList.get(position)
				.getFeedback_subject())) {
			viewHolder.display_picture
					.setImageResource(R.drawable.schoolfeddback_icon);
		} else if ("parentsportal".equalsIgnoreCase(mainThreadList
				.get(position).getFeedback_subject())) {
			viewHolder.display_picture
					.setImageResource(R.drawable.parentfeedback_icon);
		} else if ("other".equalsIgnoreCase(mainThreadList.get(position)
				.getFeedback_subject())) {
			viewHolder.display_picture
					.setImageResource(R.drawable.otherfeedback_icon);
		} else if ("website".equalsIgnoreCase(mainThreadList.get(position)
				.getFeedback_subject())) {
			viewHolder.display_picture
					.setImageResource(R.drawable.webportal_icon);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView dateText;
		TextView feedbackToText;
		TextView subjectText;
		ImageView display_picture;
	}

}
