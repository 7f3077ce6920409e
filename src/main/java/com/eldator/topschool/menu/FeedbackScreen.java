/*
 * Fragment that lists the user's main feedback threads, read from the local feedback database, and
 * routes taps from that list. The user id comes from the fragment arguments under "USER_ID", and
 * both listeners use it. A row tap starts FeedbackCommClass with the tapped thread's fields as
 * extras. The button replaces this fragment in R.id.frame_container with NewFeedbcak, which gets
 * the same id as its argument. The list is read once, in onCreateView.
 */
package com.eldator.topschool.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.eldator.topschool.R;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackCommClass;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.feedback.FeedbackListAdapter;

import java.util.ArrayList;

/**
 * Feedback threads of the student: opens a thread's conversation, or a new feedback.
 */
public class FeedbackScreen extends Fragment {
	String userId;
	Button newFeedbackButton;
	ListView feedbackListView;
	ArrayList<FeedbackBean> mainThreadList;
	FeedbackListAdapter feedbackAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.button_listview_layout, null);
		newFeedbackButton = (Button) view.findViewById(R.id.new_item_button);
		feedbackListView = (ListView) view.findViewById(R.id.item_listview);
		newFeedbackButton.setText("New Feedback");
		// Arguments must be set before the view is created. Without them getArguments() returns
		// null and this line throws.
		userId = getArguments().getString("USER_ID");

		// This list is both the adapter's data and the lookup table in onItemClick, so a row
		// position and a list index refer to the same thread.
		mainThreadList = new FeedbackDBHelper(getActivity()).fetchAllMainThread("0", userId);
		feedbackAdapter = new FeedbackListAdapter(getActivity(), mainThreadList);
		feedbackListView.setAdapter(feedbackAdapter);

		feedbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position indexes the list given to the adapter, so the tapped row's bean is
				// fetched directly with no search.
				FeedbackBean feedbackBean = mainThreadList.get(position);
				Intent i = new Intent(getActivity(), FeedbackCommClass.class);
				i.putExtra("UserId", userId);
				i.putExtra("Feedback_Id", feedbackBean.getFeedback_id());
				i.putExtra("Feedback_Message", feedbackBean.getFeedback_feedback_message());
				i.putExtra("Feedback_Date", feedbackBean.getFeedback_createdDate());
				i.putExtra("Feedback_To", feedbackBean.getFeedback_feedback_to());
				i.putExtra("Feedback_Sub", feedbackBean.getFeedback_subject());
				i.putExtra("Feedback_Staff", feedbackBean.getFeedback_feedback_to_id());
				startActivity(i);
			}
		});

		newFeedbackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Fragment fragment = new NewFeedbcak();
				Bundle sendUserId = new Bundle();
				sendUserId.putString("USER_ID", userId);
				fragment.setArguments(sendUserId);
				// replace removes whatever fragment is in R.id.frame_container, and no
				// addToBackStack is called. Pressing back therefore does not bring this list back.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			}
		});
		return view;
	}
}
