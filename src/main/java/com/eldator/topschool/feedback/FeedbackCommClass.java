/*
 * Shows one feedback conversation and sends replies to it. onCreate rebuilds the original message
 * from the launching Intent's extras and loads its reply chain from the local database through
 * FeedbackDBHelper. It puts the original first and binds the list to FeedbackSubthreadListAdapter.
 * The send button starts a sendFeedbackToServer task that posts the typed text as a reply to the
 * last message shown. When the server answers with a non-null response, the task reloads the chain
 * the same way and replaces the adapter.
 */
package com.eldator.topschool.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class FeedbackCommClass extends AppCompatActivity {

	/**
	 * Copied from Intent extras in onCreate and read again by the sending task, which uses them to
	 * rebuild the head message after each send.
	 */
	String userId, feedbackId, feedback_message, feedback_date, feedback_sub,
			feedback_to, staffId;
	private ListView feedbackCommList;
	ImageButton sendButton;
	EditText feedbackMessageEdittext;
	ArrayList<FeedbackBean> feedbackThread;
	FeedbackBean feedbackBean;
	FeedbackDBHelper feedbackHelper;
	FeedbackSubthreadListAdapter feedbackAdapter;
	Animation rotateAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_conversation_screen);
		setTitle("Feedback");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color
						.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		feedbackCommList = (ListView) findViewById(R.id.feedback_conversation_listview);
		sendButton = (ImageButton) findViewById(R.id.send_feedback_button);
		feedbackMessageEdittext = (EditText) findViewById(R.id.send_feedback_edittext);
		feedbackHelper = new FeedbackDBHelper(getApplicationContext());
		rotateAnimation = Utility.getAnimation(getApplicationContext());
		Intent i = getIntent();
		if (i != null) {
			userId = i.getStringExtra("UserId");
			feedbackId = i.getStringExtra("Feedback_Id");
			feedback_message = i.getStringExtra("Feedback_Message");
			feedback_date = i.getStringExtra("Feedback_Date");
			feedback_to = i.getStringExtra("Feedback_To");
			feedback_sub = i.getStringExtra("Feedback_Sub");
			staffId = i.getStringExtra("Feedback_Staff");
			// The head message is built from the extras because fetchIndividualThread returns only
			// replies, never the row whose id is feedbackId itself.
			feedbackBean = new FeedbackBean();
			feedbackBean.setFeedback_id(feedbackId);
			feedbackBean.setFeedback_feedback_message(feedback_message);
			feedbackBean.setFeedback_createdDate(feedback_date);
			feedbackBean.setFeedback_feedback_to(feedback_to);
			feedbackBean.setFeedback_subject(feedback_sub);
		}
		// With message A answered by B, and B answered by C, this returns [B, C]. After the insert
		// below, the list shows [A, B, C].
		feedbackThread = feedbackHelper.fetchIndividualThread(feedbackId, "1");
		if (feedbackThread != null) {
			// Index 0 keeps the original message on top, above its replies in chain order.
			feedbackThread.add(0, feedbackBean);
			feedbackAdapter = new FeedbackSubthreadListAdapter(
					getApplicationContext(), feedbackThread, userId);
			feedbackCommList.setAdapter(feedbackAdapter);
		}
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The animation keeps running until it is cleared here on empty input or in
				// onPostExecute after a non-null response.
				arg0.startAnimation(rotateAnimation);
				// the reply is attached to the last message of the thread
				FeedbackBean feedbackBean = feedbackThread
						.get(feedbackThread.size() - 1);
				if (feedbackBean != null) {
					// Only a completely empty field is rejected; text made only of spaces is still
					// sent.
					if (feedbackMessageEdittext != null
							&& !feedbackMessageEdittext.getText().toString()
									.equals("")) {
						new sendFeedbackToServer(userId,
								feedbackMessageEdittext.getText().toString(),
								feedbackBean, arg0).execute();
						// The keyboard is hidden after the task has been started with the text, so
						// clearing the input later does not affect what is sent.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								feedbackMessageEdittext.getWindowToken(), 0);
					} else {
						arg0.clearAnimation();
					}
				} else {
					arg0.clearAnimation();
				}
			}
		});
	}

	/**
	 * Ignores its String params and takes its inputs through the constructor. onPreExecute derives
	 * the request fields on the main thread, and doInBackground makes the network call.
	 * onPostExecute updates the list on the main thread. The outcome travels in the response
	 * field, not in the task result.
	 */
	private class sendFeedbackToServer extends AsyncTask<String, Void, String> {

		String userid, totext;
		String message, subject;
		String date, message1, reply, replyTo;
		String schoolId, last_feedbackId, response;
		FeedbackBean feedbackBean, subfeedbackBean;
		WebServiceComunicator WBSCommunicator;
		View v;
		ProgressDialog dialog;

		public sendFeedbackToServer(String userid, String message,
				FeedbackBean feedbackBean, View v) {
			this.userid = userid;
			this.message = message;
			this.feedbackBean = feedbackBean;
			this.v = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The school id is looked up for the sending user right before the request.
			schoolId = Utility.getSchoolIdDetails(getApplicationContext(),
					userid);
			// A recipient such as "staff_12" is sent back unchanged; any recipient not containing
			// "staff" is replaced by "admin".
			if (feedback_to.contains("staff")) {
				totext = feedback_to;
			} else {
				totext = "admin";
			}
			subject = feedbackBean.getFeedback_subject();
			// The reply flag "1" matches the condition the screen loads replies with. Both replyTo
			// and last_feedbackId are the id of the last shown message, so with [A, B, C] the new
			// reply points at C and extends the chain.
			reply = "1";
			replyTo = feedbackBean.getFeedback_id();
			last_feedbackId = feedbackBean.getFeedback_id();
			date = Utility.getFeedbackDateTime();
			// The text is escaped with Java string rules before sending: a line break becomes a
			// backslash and n, and a double quote becomes a backslash and a quote.
			message1 = StringEscapeUtils.escapeJava(message);
			subfeedbackBean = new FeedbackBean();
			WBSCommunicator = new WebServiceComunicator(
					getApplicationContext());
		}

		@Override
		protected String doInBackground(String... params) {

			// The server result is kept in the response field; returning null means onPostExecute
			// must read the field rather than its argument.
			response = WBSCommunicator.sendNewfeedbackToServer(userid,
					schoolId, date, totext, subject, message1, reply, replyTo,
					last_feedbackId);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A non-null response counts as success and triggers clearing the input and redrawing
			// the list.
			if (response != null) {
				v.clearAnimation();
				feedbackMessageEdittext.setText("");
				// The conversation is rebuilt from the local database exactly as in onCreate, and
				// a fresh adapter replaces the old one.
				feedbackThread = feedbackHelper.fetchIndividualThread(
						feedbackId, "1");
				feedbackBean = new FeedbackBean();
				feedbackBean.setFeedback_id(feedbackId);
				feedbackBean.setFeedback_feedback_message(feedback_message);
				feedbackBean.setFeedback_createdDate(feedback_date);
				feedbackBean.setFeedback_feedback_to(feedback_to);
				feedbackBean.setFeedback_subject(feedback_sub);
				if (feedbackThread != null) {
					feedbackThread.add(0, feedbackBean);
					feedbackAdapter = new FeedbackSubthreadListAdapter(
							getApplicationContext(), feedbackThread, userid);
					feedbackCommList.setAdapter(feedbackAdapter);
				}

			}
		}
	}

}
