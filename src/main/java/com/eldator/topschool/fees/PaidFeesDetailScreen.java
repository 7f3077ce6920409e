/*
 * Shows a student's paid fees for one academic year as an expandable list grouped by receipt
 * value, with a footer giving the paid total and the remaining due, and schedules due-date
 * reminder alarms. onCreateView does all of this in order. It reads user and academic ids from the
 * arguments and sums the fee package amounts from config records, storing that sum in the
 * application context. It then loads payment rows per receipt value through PaidFeesDBHelper and
 * walks the reminder beans kept in the application context. For each reminder it fills due_date,
 * total_amnt, paid_amnt and due_amnt before calling setFeesDueAlarm, which reads those fields, so
 * they must be set first.
 */
package com.eldator.topschool.fees;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.Utility;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * screen for displaying paid fees details.
 *
 */
public class PaidFeesDetailScreen extends Fragment {

	/**
	 * control fields for Paidfees details screen.
	 */
	String userId, acadId;

	PaidDetailsBean paidbean;
	PaidFeesCategoryWise paidFeesAdapter;
	ExpandableListView paidFeesListView;
	ArrayList<FeesDeatilBean> feesDetailsList;
	ArrayList<ConfigBean> feespackageDetails;
	FeesDeatilBean feesdetailbean;
	ArrayList<ConfigBean> paidCategoryList, categoryListWithOnlyPaid;
	/**
	 * Maps each receipt value from the config records to the payment rows stored under it; it is
	 * filled in onCreateView and handed to the list adapter.
	 */
	HashMap<String, ArrayList<PaidDetailsBean>> feesPaidDetailList = new HashMap<String, ArrayList<PaidDetailsBean>>();
	HashMap<String, HashMap<String, FeesReminderBean>> userspecificFeesReminder;
	HashMap<String, FeesReminderBean> feesReminderDetails;
	ListView feesDetailListView;
	PaidFeesDBHelper paidDHelper;
	String symbol;

	/**
	 * Working values for the reminder being scheduled, set in onCreateView right before each
	 * setFeesDueAlarm call.
	 */
	Float paid_amnt, due_amnt, total_amnt;
	String due_date;
	/**
	 * dateArray holds the year, month and day of the alarm date as strings, read at indexes 0 to 2
	 * by setFeesDueAlarm.
	 */
	String[] timeArray, dateArray;
	HashMap<String, HashMap<String, ArrayList<PaidDetailsBean>>> userSpecificPaidDetais;
	ConfigHelper configHelper;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.paid_fees_display_layout, null);

		paidFeesListView = (ExpandableListView) view
				.findViewById(R.id.paid_fees_detail_list);
		feesDetailsList = new ArrayList<FeesDeatilBean>();
		FeesDeatilBean feesBean;

		View footerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fees_listview_footer, null, false);

		TextView feesAmount = (TextView) footerView
				.findViewById(R.id.footer_total_amount_text);
		TextView dueAmount = (TextView) footerView
				.findViewById(R.id.footer_total_deu_text);
		LinearLayout dueLayout = (LinearLayout) footerView
				.findViewById(R.id.total_deu_layout);
		((Main) getActivity()).setActionBarTitle(getActivity().getResources()
				.getString(R.string.fees_menu));

		setHasOptionsMenu(true);
		// Without arguments userId and acadId stay null, and the config keys built below then
		// contain the text null.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			userId = bundle.getString("USERID");
			acadId = bundle.getString("ACADID");
		}

		// getting the package bean as string and setting in to arraylist.

		configHelper = new ConfigHelper(getActivity());
		// Config records are keyed by user id, academic id and property name joined with
		// underscores, so each student and year has its own fee package list.
		feespackageDetails = configHelper
				.fetchAllRecordsFromPropertType(userId + "_" + acadId + "_"
						+ Constants.FEES_PACKAGE_DETAILS);
		if (feespackageDetails != null) {

			for (int j = 0; j < feespackageDetails.size(); j++) {
				try {
					feesBean = new FeesDeatilBean();
					String feescategory = feespackageDetails.get(j).getValue();
					// Each value is a comma list of category, category type, package amount and an
					// optional due date; for example "A,B,1200" gives an amount of 1200.0 and no
					// due date.
					String[] splitData = feescategory.split(",");

					feesBean.setFeesCategory(splitData[0]);
					feesBean.setFeesCategoryType(splitData[1]);
					feesBean.setPckgAmount(Float.parseFloat(splitData[2]));
					// A missing fourth field throws here and is caught on its own, so the bean is
					// still added, without a due date.
					try {
						feesBean.setDueDate(splitData[3]);
					} catch (Exception e) {
						e.printStackTrace();
					}

					feesDetailsList.add(feesBean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (feesDetailsList != null) {
				// The package total is computed and stored only when the custome_app_id resource
				// is not "5"; otherwise the application context keeps whatever total it held
				// before.
				if (!getActivity().getResources().getString(
						R.string.custome_app_id).equals("5")) {
					float totfees = 0;
					for (int i = 0; i < feesDetailsList.size(); i++) {

						totfees = totfees + feesDetailsList.get(i).getPckgAmount();
					}
					// This footer text is later replaced by the paid total read from the database.
					feesAmount.setText(totfees + "");

					((TopSchoolAppContext) getActivity().getApplicationContext())
							.setTotalAssignFees(totfees);
				}

			}

		}

		try {

			configHelper = new ConfigHelper(getActivity());
			categoryListWithOnlyPaid = new ArrayList<ConfigBean>();
			paidCategoryList = configHelper
					.fetchAllRecordsFromPropertType(userId + "_" + acadId + "_"
							+ Constants.PAID_RECEIPT_NO);
			paidDHelper = new PaidFeesDBHelper(getActivity());
			// Each record's value is passed to getPaidDetailsByCategory as the receipt value and
			// is also used as the map key.
			for (int i = 0; i < paidCategoryList.size(); i++) {
				ArrayList<PaidDetailsBean> paidDetailsList = paidDHelper
						.getPaidDetailsByCategory(userId, paidCategoryList
								.get(i).getValue(),acadId);

				if (paidDetailsList != null) {
					feesPaidDetailList.put(paidCategoryList.get(i).getValue(),
							paidDetailsList);
				} else {
					ArrayList<PaidDetailsBean> paidDetailsList1 = new ArrayList<PaidDetailsBean>();
					feesPaidDetailList.put(paidCategoryList.get(i).getValue(),
							paidDetailsList1);
				}
			}

			// Only receipt values with at least one payment row become groups in the list, so the
			// adapter's group list and child map line up.
			for (int i = 0; i < paidCategoryList.size(); i++) {

				ArrayList<PaidDetailsBean> tempPaidList = feesPaidDetailList
						.get(paidCategoryList.get(i).getValue());
				if (tempPaidList.size() > 0) {
					categoryListWithOnlyPaid.add(paidCategoryList.get(i));
				}
			}

			if (categoryListWithOnlyPaid.size() != 0
					&& feesPaidDetailList.size() != 0) {
				paidFeesAdapter = new PaidFeesCategoryWise(getActivity(),
						categoryListWithOnlyPaid, feesPaidDetailList);
				paidFeesListView.setAdapter(paidFeesAdapter);

				int count = paidFeesAdapter.getGroupCount();
				// Positions run from 1 to count and expand position - 1, so every group from 0 to
				// count - 1 starts expanded.
				for (int position = 1; position <= count; position++)
					paidFeesListView.expandGroup(position - 1);

			} else {
				Toast.makeText(getActivity(),
						"No details present for paid fees !",
						Toast.LENGTH_SHORT).show();
			}

			// getting fees reminder details from global variable.
			userspecificFeesReminder = ((TopSchoolAppContext) getActivity().getApplicationContext())
					.getUserwiseFeesReminderHashMap();
			// Reminders are kept per user id, then under index keys "0", "1" and so on.
			if (userspecificFeesReminder != null) {
				feesReminderDetails = userspecificFeesReminder.get(userId);
				// With no paid receipts every stored reminder is scheduled; otherwise reminders
				// are taken by index, one for each receipt value.
				if (paidCategoryList == null || paidCategoryList.isEmpty()) {

					for (int i = 0, len = feesReminderDetails.size(); i < len; i++) {

						FeesReminderBean reminderbean = feesReminderDetails
								.get(i + "");
						due_date = reminderbean.getDue_date();
						total_amnt = reminderbean.getToat_pkg_amount();
						paid_amnt = reminderbean.getFees_paid_amount();
						// The due amount is package total minus amount paid; a total of 5000 with
						// 1200 paid gives a due_amnt of 3800.0 and an alarm, while a fully paid
						// entry gives 0 and no alarm.
						due_amnt = total_amnt - paid_amnt;
						setFeesDueAlarm();

					}
				} else {
					for (int i = 0; i < paidCategoryList.size(); i++) {

						FeesReminderBean reminderbean = feesReminderDetails
								.get(i + "");
						due_date = reminderbean.getDue_date();
						total_amnt = reminderbean.getToat_pkg_amount();
						paid_amnt = reminderbean.getFees_paid_amount();
						due_amnt = total_amnt - paid_amnt;
						setFeesDueAlarm();

					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a malformed due date or a missing reminder entry, skips the
			// rest of this block, so later reminders are not scheduled.
			e.printStackTrace();
		}

		symbol = getActivity().getResources().getString(R.string.Rs);
		// The paid total comes from the summed database rows for this user and year, whichever
		// receipts became list groups.
		float toatlaPaidFees = paidDHelper.getTotalFeesAmount(userId,acadId);
		feesAmount.setText(symbol + " "+toatlaPaidFees+"");

		float totalAssignFees = ((TopSchoolAppContext) getActivity()
				.getApplicationContext()).getTotalAssignFees();

		dueLayout.setVisibility(View.VISIBLE);
		// The remaining due is the assigned total held in the application context minus the paid
		// total; 5000 assigned and 1200 paid show the symbol followed by 3800.0.
		dueAmount.setText(symbol + " "
				+ (totalAssignFees - toatlaPaidFees));
		paidFeesListView.addFooterView(footerView);

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setFeesDueAlarm() throws ParseException {
		// Nothing is scheduled when the due amount is zero; a null due_amnt would throw when it is
		// unboxed.
		if (due_amnt != 0) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			// The due date must be in yyyy-MM-dd form; other text throws ParseException, which the
			// caller catches.
			Date changed_due_date = sdf.parse(due_date);

			// the alarm goes off three days before the due date
			long tempdate = changed_due_date.getTime()
					- (3 * Constants.ONE_DAY_IN_MILLISECONDS);
			Date finalDate = new Date(tempdate);
			// The shifted date is formatted back to yyyy-MM-dd and split by Utility into its year,
			// month and day parts.
			String alarmDate = sdf.format(finalDate);
			dateArray = Utility.getDateSpecificArray(alarmDate);

			Intent intent = new Intent(getActivity(), ReminderBrodcast.class);
			intent.putExtra("DUE_AMOUNT", due_amnt);
			intent.putExtra("DUE_DATE", due_date);
			// The request code is the hash of user id plus due date, so each user and due date
			// keeps its own pending broadcast, and a repeat call replaces its extras through
			// FLAG_UPDATE_CURRENT.
			PendingIntent pIntent = PendingIntent
					.getBroadcast(getActivity(), (userId + due_date).hashCode(),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar reminder = Calendar.getInstance();
			String temDate = Utility.getCurruntDate();
			SimpleDateFormat temp = new SimpleDateFormat("dd-MM-yyyy",
					Locale.getDefault());
			// Today's date from Utility is parsed as dd-MM-yyyy, giving midnight, so an alarm date
			// of today passes the check below while earlier dates are skipped; a due date ten days
			// ahead gives an alarm seven days ahead.
			Date d = temp.parse(temDate);
			if (finalDate.getTime() >= d.getTime()) {
				reminder.setTimeInMillis(System.currentTimeMillis());
				// clear resets every field, so seconds and milliseconds are zero once the date and
				// time are set below.
				reminder.clear();

				reminder.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
				// Calendar months count from zero, hence the minus one.
				reminder.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
				reminder.set(Calendar.DATE, Integer.parseInt(dateArray[2]));

				// The alarm fires at 14:17 local time on the alarm date, with RTC_WAKEUP waking
				// the device if it sleeps.
				reminder.set(Calendar.HOUR_OF_DAY, 14);
				reminder.set(Calendar.MINUTE, 17);
				AlarmManager aManager = (AlarmManager) getActivity()
						.getSystemService(Context.ALARM_SERVICE);
				aManager.set(AlarmManager.RTC_WAKEUP,
						reminder.getTimeInMillis(), pIntent);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
			String[] args) {

		super.dump(prefix, fd, writer, args);
	}

	/**
	 * AsyncTask whose setup shows a progress dialog that cannot be cancelled by the back key or by
	 * touches outside it, then creates a web service client and looks up the school id; its
	 * background and result steps do no work.
	 */
	private class getUpdatedFeesDetails extends AsyncTask<Void, String, Void> {

		/**
		 * Dialog box instacne instantiation.
		 */
		ProgressDialog dialog;

		/****
		 * WebServiceCommunicatyor instance
		 */
		WebServiceComunicator wsCommunicator;

		/**
		 * User id of the user
		 */
		String userId;
		String schoolId;
		/**
		 * list of student fees details from webserver.
		 */
		ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();

		Context mContext;

		public getUpdatedFeesDetails(Context mContext, String userId) {
			this.mContext = mContext;
			this.userId = userId;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			cancelButton.setClickable(true);
			// The close button checks the current connection type, turns that network off, turns
			// it back on after 100 milliseconds through a Handler, then dismisses the dialog; when
			// the type is neither WIFI nor MOBILE, only the dismiss happens.
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String newtworkEnabled = Utility
							.getInternetStatus(mContext);
					if ("WIFI".equals(newtworkEnabled)) {
						Utility.enablewifiForDevice(mContext, false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utility.enablewifiForDevice(mContext, true);
							}
						}, 100);
					} else if ("MOBILE".equals(newtworkEnabled)) {
						Utility.enableMobileDatForDevice(mContext, false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utility.enableMobileDatForDevice(mContext, true);
							}
						}, 100);
					}
					getUpdatedFeesDetails.this.dialog.dismiss();

				}
			});
			wsCommunicator = new WebServiceComunicator(getActivity());
			// The school id is looked up for this task's own userId field, which hides the
			// fragment's field of the same name.
			schoolId = Utility.getSchoolIdDetails(mContext, userId);
		}

		@Override
		protected Void doInBackground(Void... nothing) {
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);

		}
	}

}
