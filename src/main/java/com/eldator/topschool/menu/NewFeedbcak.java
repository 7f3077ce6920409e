/*
 * Shows a form for sending new feedback, with one dropdown for the recipient, one for the subject,
 * and a free-text box. The recipient list combines fixed entries with teacher records stored under
 * the user's ID, and the subject list is fixed. Listeners on the two dropdowns keep `toText` and
 * `subText` in step with the current choice. The send button checks those fields and the text,
 * then starts a background task that posts everything to the server. After a non-null server
 * response, or when the back button is pressed, a new `FeedbackScreen` carrying the same `USER_ID`
 * replaces the frame container.
 */
package com.eldator.topschool.menu;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.drawer.SpinnerListAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class NewFeedbcak extends Fragment {
	private Button backButton;
	private Button sendFeedback;
	private ConfigHelper configHelper;
	private TopSchoolToast schoolToast;
	Fragment fragment;
	FragmentManager fragmentManager;
	Bundle userBundle;
	private Spinner toDetailSpinner;
	private Spinner subDetailSpinner;
	private EditText feedbackText;
	/**
	 * An empty string means no real choice has been made; the send handler rejects the form while
	 * either of these fields is empty.
	 */
	private String toText = "";
	private String subText = "";
	List<ConfigBean> toValues;
	List<ConfigBean> subValues;
	private String userID = null;
	private ArrayList<ConfigBean> configList;

	SpinnerListAdapter spinnerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.create_new_feedbcak, null);

		toDetailSpinner = (Spinner) view.findViewById(R.id.to_feedback_spinner);
		subDetailSpinner = (Spinner) view.findViewById(R.id.sub_feedback_spinner);
		feedbackText = (EditText) view.findViewById(R.id.feedback_queries_text);

		sendFeedback = (Button) view.findViewById(R.id.feedback_send_button);
		backButton = (Button) view.findViewById(R.id.feedback_back_button);

		fragmentManager = getActivity().getSupportFragmentManager();

		// Arguments may be absent, in which case `userID` stays null and that null flows into the
		// config lookup key and the server call.
		userBundle = getArguments();
		if (userBundle != null) {
			userID = userBundle.getString("USER_ID");
		}

		schoolToast = new TopSchoolToast(getActivity());

		configHelper = new ConfigHelper(getActivity());

		// This must run after `userID` and `configHelper` are set, because the teacher lookup key
		// is built from `userID` and read through `configHelper`.
		initializeSpinners();

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				fragment = new FeedbackScreen();

				// The user ID is handed on so the next screen loads data for the same user.
				Bundle sendUserId = new Bundle();
				sendUserId.putString("USER_ID", userID);
				fragment.setArguments(sendUserId);

				if (fragment != null) {
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();

				}

			}
		});

		// Spinner Item Click Listener
		toDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent,
					View itemView, int position, long itemId) {
				// Position 0 is always the "Select one" placeholder added first in
				// `initializeSpinners`, so choosing it clears the selection. Any other row stores
				// the bean's value, for example "admin" for the Admin entry.
				if (position != 0) {
					ConfigBean changedConfigBean = (ConfigBean) parent
							.getItemAtPosition(position);
					toText = changedConfigBean.getValue();
				} else {
					toText = "";
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				toText = "";
			}
		});

				// Spinner Item Click Listener
				subDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(android.widget.AdapterView<?> parent,
							View itemView, int position, long itemId) {
						// Same rule as the recipient dropdown: position 0 is the placeholder. The
						// other rows give values such as "school" or "website".
						if (position != 0) {
							ConfigBean changedConfigBean = (ConfigBean) parent
									.getItemAtPosition(position);
							subText = changedConfigBean.getValue();
						} else {
							subText = "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						subText = "";
					}
				});

		sendFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String querytext = feedbackText.getText().toString();
				// Empty text is turned into the marker "false" so that the single check below can
				// catch it. As a result, a message that is literally "false" is also rejected.
				if (querytext.equals("")) {
					querytext = "false";
				}
				if (toText.equals("")||subText.equals("")||querytext.equals("false")) {
					
					schoolToast.showToast("Plese Enter Corret Details",
							Constants.FAILURE,userID);
					schoolToast.show();
					
				}else{
				
				
				// Validation has passed at this point, so the text passed here is non-empty.
				new sendNewfeedbackDetails(userID, toText, subText,
						feedbackText.getText().toString()).execute();

			}
	}

		});
		return view;

	}

	// This method is used to Populate Data in Spinners
	public void initializeSpinners() {
		// Both lists are rebuilt on every call, and index 0 of each is the placeholder that the
		// selection listeners treat as "nothing chosen".
		toValues = new ArrayList<>();
		subValues = new ArrayList<>();

		// To Spinner Value
		ConfigBean defaultConfigBeans = new ConfigBean();
		defaultConfigBeans.setProperty("Select one");
		defaultConfigBeans.setValue("Select one");
		defaultConfigBeans.setPropertyType("Select one");
		toValues.add(defaultConfigBeans);
		
		ConfigBean defaultConfigBeans1 = new ConfigBean();
		defaultConfigBeans1.setProperty("Admin");
		defaultConfigBeans1.setValue("admin");
		defaultConfigBeans1.setPropertyType("admin");
		toValues.add(defaultConfigBeans1);
		
		
		configList=new ArrayList<>();
		// Teacher entries are stored under the property type "<userID>_" plus the feedback-teacher
		// constant.
		configList = configHelper	.fetchAllRecordsFromPropertType(userID + "_"+Constants.FEEDBACK_TEACHER_DETAILS);

		for (int i = 0; i < configList.size(); i++) {

			ConfigBean changedConfigBean = configList.get(i);

			// The property must have at least three parts separated by underscores; fewer parts
			// throws ArrayIndexOutOfBoundsException. Part 1 equal to "1" marks a class teacher.
			// For example, "a_1_B" becomes "Class Teacher - B" and "a_0_C" becomes "Teacher - C".
			// Only the display property of the fetched bean is overwritten; its value stays as it
			// is and later becomes `toText`.
			String[] propoertyArray = changedConfigBean.getProperty()
					.split("_");
			if (propoertyArray[1].equals("1")) {
				changedConfigBean.setProperty("Class Teacher" + " - "
						+ propoertyArray[2]);
			} else {
				changedConfigBean.setProperty("Teacher" + " - "
						+ propoertyArray[2]);
			}

			toValues.add(changedConfigBean);

		}
		
		
		ConfigBean defaultConfigBeansSub = new ConfigBean();
		defaultConfigBeansSub.setProperty("Select one");
		defaultConfigBeansSub.setValue("Select one");
		defaultConfigBeansSub.setPropertyType("Select one");
		subValues.add(defaultConfigBeansSub);
		
		ConfigBean defaultConfigBeansSub1 = new ConfigBean();
		defaultConfigBeansSub1.setProperty("School");
		defaultConfigBeansSub1.setValue("school");
		defaultConfigBeansSub1.setPropertyType("school");
		subValues.add(defaultConfigBeansSub1);
		
		ConfigBean defaultConfigBeansSub2 = new ConfigBean();
		defaultConfigBeansSub2.setProperty("Web Site");
		defaultConfigBeansSub2.setValue("website");
		defaultConfigBeansSub2.setPropertyType("website");
		subValues.add(defaultConfigBeansSub2);
		
		ConfigBean defaultConfigBeansSub3= new ConfigBean();
		defaultConfigBeansSub3.setProperty("Parents Portal");
		defaultConfigBeansSub3.setValue("parentsportal");
		defaultConfigBeansSub3.setPropertyType("parentsportal");
		subValues.add(defaultConfigBeansSub3);
		
		ConfigBean defaultConfigBeansSub4= new ConfigBean();
		defaultConfigBeansSub4.setProperty("Other");
		defaultConfigBeansSub4.setValue("other");
		defaultConfigBeansSub4.setPropertyType("other");
		subValues.add(defaultConfigBeansSub4);
		//  Set data to To Spinner
		spinnerAdapter = new SpinnerListAdapter(getActivity(), toValues);
		// The one `spinnerAdapter` field is reused, so once this method finishes it refers to the
		// subject adapter.
		toDetailSpinner.setAdapter(spinnerAdapter);
		//  Set data to Sub Spinner
		spinnerAdapter=new SpinnerListAdapter(getActivity(), subValues);
		subDetailSpinner.setAdapter(spinnerAdapter);

	}

	/**
	 * Sends the feedback off the UI thread. `onPreExecute` prepares every argument,
	 * `doInBackground` makes the call, and `onPostExecute` navigates away on success.
	 */
	private class sendNewfeedbackDetails extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		WebServiceComunicator wbsComunicator;
		/**
		 * These fields shadow the fragment's `toText` and `userID`, so the "_staff" suffix added
		 * below changes only the task's copy.
		 */
		String userId, schoolId, toText, subtext, message, feedbackDate,
				response, message1, reply, reply_to;

		public sendNewfeedbackDetails(String userID, String toText,
				String subtext, String message) {
			this.userId = userID;
			this.toText = toText;
			this.subtext = subtext;
			this.message = message;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This runs on the UI thread before the network call and shows a progress dialog that
			// can be dismissed neither by cancel nor by touching outside it.
			dialog = new ProgressDialog(getActivity());
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			wbsComunicator = new WebServiceComunicator(getActivity());

			schoolId = Utility.getSchoolIdDetails(getActivity(), userId);
			feedbackDate = Utility.getFeedbackDateTime();

			reply = "0";
			reply_to = "0";
			
			// Every recipient except "admin" gets a suffix, so a value "v" is sent as "v_staff".
			if (!toText.equals("admin")) {
				toText=toText+"_staff";
			}

			// Java-style escaping turns characters such as newlines and quotes into backslash
			// sequences before the message is sent.
			message1 = StringEscapeUtils.escapeJava(message);

		}

		@Override
		protected String doInBackground(String... params) {

			// The server reply is kept in the `response` field rather than returned, so
			// `onPostExecute` checks `response` and ignores its `result` argument, which is always
			// null.
			response = wbsComunicator.sendNewfeedbackToServer(userId, schoolId,
					feedbackDate, toText, subtext, message1, reply, reply_to,
					"0");

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null response leaves the form on screen with its inputs unchanged and shows no
			// message. Any other response navigates back to the feedback list.
			if (response != null) {
				fragment = new FeedbackScreen();

				Bundle sendUserId = new Bundle();
				sendUserId.putString("USER_ID", userID);
				fragment.setArguments(sendUserId);

				if (fragment != null) {
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();

				}

			}
		}

	}

}
