/*
 * Shows a user's assigned fee packages for one academic year as a list with a total footer, and
 * opens an online payment screen. onCreateView reads the user and academic year ids from the
 * arguments, loads comma-separated package records stored under keys built from those ids, and
 * parses each record into a bean. It then sums the amounts into the footer and the application
 * context and binds the list adapter. The pay button builds a payment URL from the stored school
 * host and an encoded year-and-user pair and hands it to the payment activity. Analytics start and
 * stop are reported as the fragment attaches and detaches.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesListAdapter;
import com.eldator.topschool.fees.PayFeesOnline;
import com.eldator.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class FeesDetailScreen extends Fragment {

	Fragment fragment;
	ListView feesDetailListView;
	ConfigHelper configHelper;
	ArrayList<FeesDeatilBean> feesDetailsList;
	FeesListAdapter feesAdapter;
	HashMap<String, ArrayList<FeesDeatilBean>> userSpecificFeesDetailsList;
	String userId, acadId;
	ArrayList<ConfigBean> feespackageDetails;
	Button payOnlineBtn;
	ConfigBean schoolURLKey;
	/**
	 * School URL key value read in onCreateView; used as the prefix of the analytics label.
	 */
	String strURLKey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fees_display_layout, null);
		feesDetailListView = (ListView) view
				.findViewById(R.id.fees_display_list);
		payOnlineBtn = (Button) view.findViewById(R.id.pay_online_fees);

		feesDetailsList = new ArrayList<FeesDeatilBean>();

		LayoutInflater inflatePlaceBrief = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflatePlaceBrief.inflate(
				R.layout.fees_listview_footer, null, false);

		TextView feesAmount = (TextView) footerView
				.findViewById(R.id.footer_total_amount_text);

		configHelper = new ConfigHelper(getActivity());

		((Main) getActivity()).getSupportActionBar().setTitle(
				getActivity().getResources().getString(R.string.fees_menu));

		setHasOptionsMenu(true);
		// Both ids are expected here, because every config key below is built from them.
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("USERID");
			acadId = bundle.getString("ACADID");
		}

		configHelper = new ConfigHelper(getActivity());
		// The key is the user id and the constant joined by an underscore, e.g. user 42 gives
		// "42_" followed by the constant's value.
		schoolURLKey = configHelper.fetchRecordsByProprtyType(userId + "_"
				+ Constants.SCHOOL_URL_KEY_INFO);
		strURLKey = schoolURLKey.getValue();

		// Set Analytics Screen
		Utility.sendAnalytics(getActivity().getApplicationContext(),
				"Fees Detail Screen", strURLKey + "_Fees Screen",
				"On Fees Screen", "View");

		// Every record under the user-and-year key is one fee package, whose value holds
		// comma-separated fields: category, category type, amount and an optional due date.
		feespackageDetails = configHelper
				.fetchAllRecordsFromPropertType(userId + "_" + acadId + "_"
						+ Constants.FEES_PACKAGE_DETAILS);
		if (feespackageDetails != null) {
			for (int j = 0; j < feespackageDetails.size(); j++) {

				// A record with fewer than three fields or a non-numeric amount throws and is
				// caught here, so it is skipped and the list holds only parsed packages.
				try {
					FeesDeatilBean feesdetailbean = new FeesDeatilBean();
					String details = feespackageDetails.get(j).getValue();
					String[] feesPackage = details.split(",");
					feesdetailbean.setFeesCategory(feesPackage[0]);
					feesdetailbean.setFeesCategoryType(feesPackage[1]);
					feesdetailbean.setPckgAmount(Float
							.parseFloat(feesPackage[2]));
					// The due date is optional: a record with only three fields throws on index 3,
					// which is caught here so the package is still added without a date.
					try {
						feesdetailbean.setDueDate(feesPackage[3]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					feesDetailsList.add(feesdetailbean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (feesDetailsList != null) {

				// The total footer is not shown for custom app id "5"
				if (!getActivity().getResources().getString(R.string.custome_app_id).equals(
					"5")) {
					
					// Sum of all package amounts, e.g. 1000.0 and 250.5 give 1250.5; it is shown
					// in the footer and stored in the application context.
					float amount = 0;
					for (int i = 0; i < feesDetailsList.size(); i++) {
						amount = amount + feesDetailsList.get(i).getPckgAmount();
					}
					feesAmount.setText(amount + "");
					((TopSchoolAppContext) getActivity()
							.getApplicationContext())
							.setTotalAssignFees(amount);
					// The footer is added before setAdapter below, which older ListView versions
					// require.
					feesDetailListView.addFooterView(footerView);
				}
				feesAdapter = new FeesListAdapter(getActivity(),
						feesDetailsList);
				feesDetailListView
						.setAdapter(feesAdapter);
			}
		}
		payOnlineBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The host and the current academic year are read again at click time instead of
				// reusing the values loaded in onCreateView.
				ConfigBean configBeanUrl = configHelper
						.fetchRecordsByProprtyType(userId + "_"
								+ Constants.SCHOOL_URL_KEY_INFO);
				String currenrAcad = configHelper
						.fetchRecordsByProprtyType(userId + "_"
								+ Constants.USER_CURRUNT_ACADEMIC_YEAR)
						.getValue();
				// The payment id is "<current academic year>-<user id>", e.g. year value Y and
				// user 42 give "Y-42".
				String db = currenrAcad + "-" + userId;
				byte[] data;
				// Stays empty if UTF-8 encoding fails, which leaves the db parameter empty.
				String base64 = "";
				try {
					data = db.getBytes("UTF-8");
					// Base64.DEFAULT adds line breaks, so they are stripped below to keep the
					// query value on one line.
					base64 = Base64
							.encodeToString(data, Base64.DEFAULT);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Plain http URL of the form host/f?db=<encoded id>, passed to the payment
				// activity under FEES_URL.
				String feeUrl = "http://"
						+ configBeanUrl.getValue() + "/f?db="
						+ base64.replaceAll("\n", "");
				Intent i = new Intent(getActivity(), PayFeesOnline.class);
				i.putExtra("FEES_URL", feeUrl);
				startActivity(i);
			}
		});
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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Analytics start is reported on attach and stop on detach, so the pair follows this
		// fragment's attachment.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		GoogleAnalytics.getInstance(getActivity().getApplicationContext())
				.reportActivityStop(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Shows the sync_images item from the menu the host activity already built; this fragment
		// inflates no menu of its own.
		menu.findItem(R.id.sync_images).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

}
