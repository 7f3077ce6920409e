/*
 * Shows a month grid of school calendar events and note reminders, and lets the user pick which
 * stored calendars feed it. On creation the fragment reads reminder dates from the notes database
 * and the user's calendar records. It then starts loadEventCal, whose background step
 * (initializeAllCalenderEvents) expands each calendar's stored JSON events into one event-database
 * row per covered day, and fills the shared lists eventDetailsList, eventBetweenDates and
 * selectedCalenderIdList. CalenderGridViewAdapter reads those lists to lay out and mark each day
 * cell. Arrow taps and flings change the shared month and year and rebuild the adapter through
 * setGridCellAdapterToDate. The menu items clear the stored calendar records, fetch fresh ones
 * from the server and swap in a new month or agenda fragment.
 */
package com.eldator.topschool.eventcalender;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener only for the previous and next month arrows; the submit
 * and toggle buttons use anonymous listeners.
 */
public class EventCalenderMainScreen extends Fragment implements View.OnClickListener{
	String userId,calTitle;
	GridView calendarView;
	Spinner calenderListSpinner;
	CalenderSpinnerAdapter calenderAdapter;
	CalenderSwipeListner calenderSwipeListner;
	CalenderGridViewAdapter calenderGridAdapter;
	Button submitBtn;
	ListView events_detail_list;
	/**
	 * Amount taken off the grid's current height when the toggle button collapses it; the shown
	 * code never assigns it, so it stays 0.
	 */
	int totalHeight = 0;
	/**
	 * 0 means the grid is at its layout height and the next toggle tap shrinks it; 1 means it was
	 * shrunk and the next tap restores WRAP_CONTENT.
	 */
	int toggleFlag = 0;
	EventCalenderAdapter	eventCAdapter;
	ArrayList<ConfigBean> calenderDetails;
	String calenderColorCode;
	ArrayList<ConfigBean> eventDetailsList;
	/**
	 * Every date covered by any loaded event, across all selected calendars. loadEventCal clears
	 * it before each reload, and the grid adapter checks a cell's date against it before it
	 * queries the event database.
	 */
	ArrayList<Date> eventBetweenDates  = new ArrayList<Date>();


	LinearLayout linerLayout,calenderLayout;
	ImageButton toggle;
	TextView selectedClas;
	ConfigBean configbean;
	ArrayList<ConfigBean> allCalenderNames;
	ArrayList<ConfigBean> selectedCalenderList;
	ArrayList<ConfigBean> spinnerHeader;
	ConfigHelper confiHelper;
	ArrayList<String> selectedCalIdList = new ArrayList<String>();
	/**
	 * Ids of the events parsed in the current load; the submit button clears it before each
	 * reload.
	 */
	ArrayList<String> eventsList = new ArrayList<String>();
	ArrayList<String> selectedCalEvents ;

	String calId,eventId;
	String calenderId;
	String title;
	String description;
	String starTime;
	String endTime;
	ImageView prevMonth,nextMonth;
	TextView currentMonth;
	/**
	 * Stays 0 until submit is pressed. While it is 0, loadEventCal.onPostExecute builds the
	 * calendar spinner, so the spinner is only built by the first load.
	 */
	int clickFlga = 0;
	/**
	 * month is 1-based (1 to 12), unlike Calendar.MONTH; year is the full calendar year.
	 */
	int month,year;
	ConfigBean configbenaDates;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view1 = inflater.inflate(R.layout.event_calender_layout, null);
		// Keeps this fragment instance, and with it the field state above, across activity
		// recreation.
		setRetainInstance(true);		
		((Main)getActivity()).cutomiseActionOnFragment();
		calendarView = (GridView) view1.findViewById(R.id.event_calender);
		events_detail_list = (ListView) view1.findViewById(R.id.events_detail_list);
		calenderListSpinner = (Spinner) view1.findViewById(R.id.select_caleder_type);
		submitBtn  = (Button) view1.findViewById(R.id.submit_calender_type);
		linerLayout = (LinearLayout) view1.findViewById(R.id.liner_list_layout);	
		toggle =  (ImageButton) view1.findViewById(R.id.toggle_list);
		selectedClas = (TextView) view1.findViewById(R.id.selected_cal_list);

		Bundle arguments = getArguments();
		// With no arguments set, getArguments returns null, the call throws, and the catch leaves
		// userId null.
		try {
			userId = arguments.getString("USERID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		selectedCalenderList = new ArrayList<>();

		// Also used by setGridCellAdapterToDate to format the header label, so it must be set
		// before any month change.
		calendar = Calendar.getInstance(Locale.getDefault());
		prevMonth = (ImageView)view1.findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);

		currentMonth = (TextView)view1.findViewById(R.id.currentMonth);
		currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

		nextMonth = (ImageView)view1.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);

		// Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3 here.
		month = calendar.get(Calendar.MONTH) +1;
		year = calendar.get(Calendar.YEAR);

		NotesBean notesbean = new NotesBean();
		NotesDBHelper notes_helper = new NotesDBHelper(getActivity());
		ArrayList<NotesBean> notesbean_list = new ArrayList<NotesBean>();
		notesbean_list = notes_helper.getAllNotesDetails();
		reminderDateList = new ArrayList<>();
		// Builds the list the grid compares with each cell's dd-MM-yyyy string; a reminder only
		// gets a mark if the trimmed, converted date matches that form. No notes leaves the list
		// empty.
		for (int i = 0; i < notesbean_list.size(); i++) {
			String remDate = notesbean_list.get(i).getReminderDate();
			// Drops the last 11 characters of the stored reminder date; a value shorter than that
			// throws StringIndexOutOfBoundsException, and nothing here catches it.
			remDate = remDate.substring(0, remDate.length() - 11);
			remDate = Utility.getConvertedDateForReminder(remDate);
			reminderDateList.add(remDate);
		}

		configbean = new ConfigBean();
		confiHelper = new ConfigHelper(getActivity());
		calenderDetails = new ArrayList<>();
		allCalenderNames = new ArrayList<>();
		// calenderDetails is the working selection that drives event loading and is rewritten by
		// submit. allCalenderNames is fetched separately to feed the spinner.
		calenderDetails = confiHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.CALENDER_DETAILS);
		allCalenderNames = confiHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.CALENDER_DETAILS)	;
		// The load runs asynchronously, so the adapter built next first sees eventDetailsList as
		// it is now (null on a fresh instance). onPostExecute replaces that adapter once events
		// are parsed.
		new loadEventCal().execute();

		calenderGridAdapter = new CalenderGridViewAdapter(getActivity(),month,year,eventDetailsList,reminderDateList,selectedCalenderIdList);
		calendarView.setAdapter(calenderGridAdapter);
		calendarView.invalidate();
		calenderGridAdapter.notifyDataSetChanged();
		calenderGridAdapter.notifyDataSetInvalidated();

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickFlga = 1;
				// Takes the calendars checked in the spinner adapter and makes them the whole
				// selection before reloading.
				selectedCalenderList = calenderAdapter.selectedCalender;
				eventsList.clear();
				calenderDetails.clear();
				for (int i = 0; i <selectedCalenderList.size(); i++) {
					ConfigBean calBean = selectedCalenderList.get(i);
					calenderDetails.add(calBean);
				}
				// An empty selection shows a toast and keeps the events from the previous load on
				// screen.
				if(calenderDetails.size()>0){
				new loadEventCal().execute();
				}else{
					Toast.makeText(getActivity(), "Select at least one Calender", Toast.LENGTH_SHORT).show();
				}
			}
		});

		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(toggleFlag == 0){
					ViewGroup.LayoutParams param = calendarView.getLayoutParams();
					// Shrinks the grid by totalHeight from its measured height, leaving more room
					// for the list below.
					param.height = calendarView.getHeight() - totalHeight;
					calendarView.setLayoutParams(param);
					toggleFlag = 1; 
				}
				else if(toggleFlag == 1){
					ViewGroup.LayoutParams param = calendarView.getLayoutParams();
					param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					calendarView.setLayoutParams(param);
					toggleFlag = 0; 
				}			}
		});

		return view1;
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
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the options-menu callbacks below are never invoked for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Shows the sync, agenda and month items and hides online fee payment while this screen is
		// showing.
		menu.findItem(R.id.sync_images).setVisible(true);
		menu.findItem(R.id.cal_agenda_view).setVisible(true);
		menu.findItem(R.id.cal_month_view).setVisible(true);
		menu.findItem(R.id.pay_fees_online).setVisible(false);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The sync item and the month item both re-fetch and reopen the month view; only the
		// agenda item opens the agenda view. Each needs a network connection; otherwise it shows a
		// toast and does nothing else.
		if(item.getItemId() == R.id.sync_images){
			boolean iSinternetConnection = Utility.getInternetStatusboolean(getActivity());
			if(iSinternetConnection){
				new syncNewCalendarDetailsFromServer(userId,Utility.getSchoolIdDetails(getActivity(), userId),"MONTH_VIEW").execute();
			}else{
				Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}else if(item.getItemId() == R.id.cal_agenda_view){
			boolean iSinternetConnection = Utility.getInternetStatusboolean(getActivity());
			if(iSinternetConnection){
				new syncNewCalendarDetailsFromServer(userId,Utility.getSchoolIdDetails(getActivity(), userId),"AGENDA_VIEW").execute();
			}else{
				Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		else if(item.getItemId() == R.id.cal_month_view){
			boolean iSinternetConnection = Utility.getInternetStatusboolean(getActivity());
			if(iSinternetConnection){
				new syncNewCalendarDetailsFromServer(userId,Utility.getSchoolIdDetails(getActivity(), userId),"MONTH_VIEW").execute();
			}else{
				Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		// Returns the superclass result, so these items are reported as unhandled even after a
		// sync has started.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Callback that receives a swipe direction; SwipeCal below implements it.
	 */
	public interface SwipeGestureCallBack {
		public void onSwipe(Path.Direction direction); 

	}
	/**
	 * Feeds touch events to a GestureDetector whose fling handler moves the shared month and year
	 * of the enclosing fragment.
	 */
	public class CalenderSwipeListner implements View.OnTouchListener
	{
		public GestureDetector gestureDetector;
		public SwipeGestureCallBack callBack;
		EventCalenderMainScreen evntMain;
		Calendar calendar;
		Context mContext;

		public CalenderSwipeListner(Context ctx)
		{
			mContext = ctx;
			gestureDetector = new GestureDetector(ctx, new GestureListener());
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			// Returns whatever the detector reports; the fling handler below always returns false.
			return gestureDetector.onTouchEvent(event);

		}

		public void setSwipeGestureCallBack(SwipeGestureCallBack callBack)
		{
			this.callBack = callBack;
		}

		class GestureListener extends GestureDetector.SimpleOnGestureListener
		{
			@Override
			public boolean onDown(MotionEvent e) {

				return super.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{

				// Direction is chosen by comparing the two velocities, not by sign alone. For
				// example, velocityX 500 and velocityY 100 go to the previous month, velocityX
				// -500 and velocityY 100 go to the next, and equal velocities change nothing.
				calendar = Calendar.getInstance(Locale.getDefault());
				if(velocityX > velocityY){
					// Wraps from January back to December of the previous year.
					if(month <= 1) {
						month = 12;
						year--;
					} else { 
						month--;
					}					
					setGridCellAdapterToDate(month, year);
				}else if(velocityX < velocityY){
					// Wraps from December to January of the next year.
					if(month > 11) { 
						month = 1;
						year++;
					} else { 
						month++;
					}
					setGridCellAdapterToDate(month, year);
				}
				return false;
			}
		}

	}

	static final String dateTemplate = "MMMM yyyy";
	Calendar calendar;
	/**
	 * Replaces the grid adapter rather than updating it, so each month change rebuilds the cell
	 * list and reads the current event and reminder lists again. calendar.set takes a 0-based
	 * month, so month 1 shows "January" in the header.
	 */
	public void setGridCellAdapterToDate(int month, int year) {
		calenderGridAdapter = new CalenderGridViewAdapter(getActivity(), month, year,eventDetailsList,reminderDateList,selectedCalenderIdList);
		calendar.set(year, month - 1, 1);
		currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));
		calendarView.setAdapter(calenderGridAdapter);
		calendarView.invalidate();
		calenderGridAdapter.notifyDataSetChanged();
		calenderGridAdapter.notifyDataSetInvalidated();
	}
	/**
	 * Same wraparound as the fling handler: stepping back from month 1 gives month 12 of year
	 * minus one, and stepping forward from 12 gives month 1 of year plus one.
	 */
	@Override public void onClick(View v) { 
		if (v == prevMonth) { 
			if (month <= 1) { 
				month = 12; year-- ;
			} else { 
				month--;
			}
			setGridCellAdapterToDate(month, year);
		} 
		if (v == nextMonth) {
			if(month > 11) { 
				month = 1;
				year++;
			} else { 
				month++;
			}
			setGridCellAdapterToDate(month, year);
		} 
	}





	/**
	 * Calendar ids taken from calenderDetails; the adapter uses them to pick which of a day's
	 * events appear in its dialog.
	 */
	ArrayList<String> selectedCalenderIdList = new ArrayList<>();
	ArrayList<String>reminderDateList;
	/**
	 * Runs on loadEventCal's background thread. It rebuilds eventDetailsList and
	 * selectedCalenderIdList from the current selection, then parses every event. For each event
	 * it writes color, date-list and summary config records and one event-database row per covered
	 * day.
	 */
	public void initializeAllCalenderEvents(){
		ArrayList<String> eventDetailsIdList = new ArrayList<>(); 	
		eventDetailsList = new ArrayList<>();

		selectedCalenderIdList = new ArrayList<>();
		for (int i = 0; i < calenderDetails.size(); i++) {

			// The calendar id is the text between the first and second underscore of the property.
			// For example "a_17_b" becomes "17_b" and then "17". A property without a second
			// underscore makes substring throw, and this loop has no catch.
			calenderId = calenderDetails.get(i).getProperty().substring(calenderDetails.get(i).getProperty().indexOf("_")+1);
			calenderId = calenderId.substring(0, calenderId.indexOf("_"));
			selectedCalenderIdList.add(calenderId);
			// The last six characters of the property are kept as the color code.
			calenderColorCode = calenderDetails.get(i).getProperty().substring(calenderDetails.get(i).getProperty().length()-6);
			String uniqueId = userId+"_"+calenderId+"_"+Constants.CALENDER_EVENT_DETAILS;
			ArrayList<ConfigBean> eventDetails = confiHelper.fetchAllRecordsFromPropertType(uniqueId);	
			eventDetailsList.addAll(eventDetails);
		}

		try{
			EventCalenderDBHelper eventdetailsHelper = new EventCalenderDBHelper(getActivity());

			for (int i = 0; i <eventDetailsList.size(); i++) {
				// Each record's value is a JSON array of events. The try here skips a whole record
				// whose value fails to parse, while the inner try skips only the one bad event.
				try {

				JSONArray jsonArr = new JSONArray(eventDetailsList.get(i).getValue()); /* forms a JSON array */

				if(jsonArr != null)
				{
					for (int ij = 0; ij<jsonArr.length(); ij++) {
						try {
						JSONObject jsonObject = jsonArr.getJSONObject(ij);
						title = jsonObject.getString("title");
						description = jsonObject.getString("descr");
						starTime = jsonObject.getString("start_time");
						endTime = jsonObject.getString("end_time");
						// An end time containing "1970" is treated as absent, so the event covers
						// only its start day.
						if(endTime.contains("1970")){
							endTime = starTime;
						}

						calId = jsonObject.getString("cal_id");
						eventId = jsonObject.getString("id");
						configbean = new ConfigBean();
						// Looks up the calendar title and color by the event's cal_id, which can
						// differ from the selection order above.
						configbean = confiHelper.fetchRecordsByProprtyType(calId+"_"+Constants.CALENDAR_TITLE);
						calTitle = configbean.getValue().toString();
						configbean = new ConfigBean();
						configbean = confiHelper.fetchRecordsByProprtyType(calId+"_"+Constants.CALENDER_COLOR);
						configbean.setProperty(eventId+"_"+Constants.CALENDAR_COLOLBY_EVENTID);
						String calendarcolor = configbean.getValue();
						// Adds a leading '#' when missing, so "abc123" is stored as "#abc123"; a
						// value that already has '#' is kept as is.
						if(!calendarcolor.contains("#")){
							calendarcolor = "#"+calendarcolor;
						}
						configbean.setValue(calendarcolor);
						configbean.setPropertyType(eventId+"_"+Constants.CALENDAR_COLOLBY_EVENTID);
						// Stores the color again under a key built from the event id, so it can be
						// found from the event alone.
						confiHelper.addConfiguration(configbean);

						starTime = Utility.changeDateForCalender(starTime);
						endTime = Utility.changeDateForCalender(endTime);
						
						ArrayList<Date> betweenDates1 = new ArrayList<Date>();
						// Expands the converted start and end into every date they span; these
						// dates are also what the grid matches cells against.
						betweenDates1 = Utility.getListBetweenDates(starTime, endTime);
						eventBetweenDates.addAll(betweenDates1);
						eventsList.add(eventId);
						
						configbean = new ConfigBean();
						// Records the event's date list as its toString text, keyed by event id.
						configbean.setProperty(eventId+"_"+Constants.EVENT_DATES);
						configbean.setValue(betweenDates1.toString());
						configbean.setPropertyType(eventId+"_"+Constants.EVENT_DATES);
						confiHelper.addConfiguration(configbean);

						// One database row per day, keyed by Date.toString; the grid and the tap
						// handler query with the same toString form. A non-numeric event or
						// calendar id throws NumberFormatException, which skips only that day.
						for (int j = 0; j < betweenDates1.size(); j++) {			
							try {
								EventBean eventbean = new EventBean();
								eventbean.setEventId(Integer.parseInt(eventId));	
								eventbean.setEventDate(betweenDates1.get(j).toString());
								eventbean.setEventTitle(title);
								eventbean.setCalId(Integer.parseInt(calId));
								eventbean.setEventDescr(description);
								eventbean.setEventColor(calendarcolor);
								eventdetailsHelper.addEventInDatabase(eventbean);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						configbean = new ConfigBean();
						// The key starts with the date list's toString text. The value joins
						// title, description, start, end, calendar id, calendar title, event id
						// and color with commas, in that order.
						configbean.setProperty(betweenDates1.toString()+"_"+eventId+"_"+Constants.EVENT_DATA);
						configbean.setValue(title+","+description+","+starTime+","+endTime+","+calId+","+calTitle+","+eventId+","+calendarcolor);
						configbean.setPropertyType(betweenDates1.toString()+"_"+eventId+"_"+Constants.EVENT_DATA);
						confiHelper.addConfiguration(configbean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e) {
		}

	}

	/**
	 * Shows a non-cancelable spinner dialog, runs initializeAllCalenderEvents off the UI thread,
	 * then rebuilds the grid and the selection label on the UI thread.
	 */
	public class loadEventCal extends AsyncTask<String, Void, String>{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView close_button = (ImageView)dialog.findViewById(R.id.close_button);
			close_button.setClickable(true);
			// Cleared before the background step refills it, so dates from calendars dropped by
			// submit stop being marked.
			eventBetweenDates.clear();
		}
		@Override
		protected String doInBackground(String... arg0) {
			initializeAllCalenderEvents();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// When no event records were found, the grid adapter already on screen is left in
			// place.
			if(eventDetailsList !=null && eventDetailsList.size()!=0){
				calenderGridAdapter = new CalenderGridViewAdapter(getActivity(),month,year,eventDetailsList,reminderDateList,selectedCalenderIdList);
				calendarView.setAdapter(calenderGridAdapter);
				calendarView.invalidate();
				calenderGridAdapter.notifyDataSetChanged();
				calenderGridAdapter.notifyDataSetInvalidated();
			}
			try {
				StringBuilder strBuilder = new StringBuilder();
				for (ConfigBean calbean:calenderDetails) {
					strBuilder.append(calbean.getValue()+ " ,");
				}
				// Joins the calendar names with " ," and cuts the last character, so names A and B
				// give "A ,B ". An empty selection makes the cut throw, which the catch absorbs.
				selectedClas.setText(strBuilder.toString().substring(0, strBuilder.toString().length()-1));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			if(calenderDetails!=null && calenderDetails.size() !=0){
			}

			if(clickFlga == 0){
				// configbean holds whichever bean initializeAllCalenderEvents assigned last, or
				// the empty one from onCreateView if no event was parsed. Its value is overwritten
				// so it can serve as the spinner's header row at index 0.
				configbean.setValue("Select Calender");
				allCalenderNames.add(0, configbean);
				calenderAdapter = new CalenderSpinnerAdapter(getActivity(),allCalenderNames);
				calenderListSpinner.setAdapter(calenderAdapter);
			}


		}	
	}
	/**
	 * Refreshes calendar data from the server. menuFlag picks the fragment that replaces this one
	 * once the fetch ends.
	 */
	public class syncNewCalendarDetailsFromServer extends AsyncTask<String, Void, String>{

		ConfigHelper configHelper;
		WebServiceComunicator webServiceComunicator;
		ProgressDialog dialog;
		String userId,schoolId,menuFlag;
		ArrayList<ConfigBean> mCalendarList;

		public syncNewCalendarDetailsFromServer(String uId,String sId,String menuFlag) {			
			this.userId = uId;
			this.schoolId  = sId;
			this.menuFlag = menuFlag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView close_button = (ImageView)dialog.findViewById(R.id.close_button);
			close_button.setClickable(true);
			webServiceComunicator = new WebServiceComunicator(
					getActivity());
			configHelper = new ConfigHelper(getActivity());
			mCalendarList = new ArrayList<ConfigBean>();
			// The stored records are deleted on the UI thread, before the fetch starts in
			// doInBackground.
			mCalendarList = configHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.CALENDER_DETAILS);
			// clear the stored calendar records before fetching fresh ones from the server
			for (int i = 0; i < mCalendarList.size(); i++) {

				try {


					// Same id parsing as initializeAllCalenderEvents. A property without two
					// underscores throws, is caught, and skips only that calendar's deletes.
					String calndrId = mCalendarList.get(i).getProperty().substring(mCalendarList.get(i).getProperty().indexOf("_")+1);
					calndrId = calndrId.substring(0, calndrId.indexOf("_"));
					String prprtyType = userId+"_"+Constants.CALENDER_DETAILS;
					String calColor = calndrId+"_"+Constants.CALENDER_COLOR;
					String calTitle = calndrId+"_"+Constants.CALENDAR_TITLE;
					// This key does not depend on the calendar, so every pass deletes the same
					// set. The later deletes still run, because mCalendarList was read before the
					// loop.
					configHelper.deleteRecordByPropertyTyape(prprtyType);
					configHelper.deleteRecordByPropertyTyape(calColor);
					configHelper.deleteRecordByPropertyTyape(calTitle);
					String calenderEventRecordUId = userId+"_"+calndrId+"_"+Constants.CALENDER_EVENT_DETAILS;
					configHelper.deleteRecordByPropertyTyape(calenderEventRecordUId);
				
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		@Override
		protected String doInBackground(String... arg0) {
			// The return value is ignored; the replacement fragment reads whatever the fetch has
			// stored by then.
			webServiceComunicator.getCalederEventDetails(userId,schoolId);
		
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Fragment fragment = null;
			// "MONTH_VIEW" opens a new instance of this fragment; any other flag opens
			// NewCalendarViewClass. Both get the same USERID argument and title.
			if(menuFlag.equals("MONTH_VIEW")){
				fragment  =  new EventCalenderMainScreen();
				Bundle bndle = new Bundle();
				bndle.putString("USERID", userId);
				getActivity().setTitle("Calender");
				fragment.setArguments(bndle);
			}else{
				fragment  =  new NewCalendarViewClass();
				Bundle bndle = new Bundle();
				bndle.putString("USERID", userId);
				getActivity().setTitle("Calender");
				fragment.setArguments(bndle);
			}
			if(fragment!=null){
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Replacing the container detaches this fragment, so the new screen reloads
				// calendars and events from storage.
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			}
		}
	}

	/**
	 * Builds one string per grid cell for a single month and draws each cell from it. A tap on a
	 * cell opens dialogs for that day's events and reminders.
	 */
	public class CalenderGridViewAdapter extends BaseAdapter implements View.OnClickListener{
		/**
		 * Gives the first leading cell the day number daysInPrevMonth - trailingSpaces + 1; with
		 * 30 days and 3 leading cells that is 28, 29 and 30.
		 */
		private static final int DAY_OFFSET = 1;
		private static final String tag = "GridCellAdapter";
		ArrayList<Date> betweenDates;
		Button btn;
		CalenderBean calenderBean;
		String calenderColor;
		ArrayList<CalenderBean> calenderList;
		ArrayList<ConfigBean> calenederListBean;
		ArrayList<ConfigBean> calenederListBean1;
		private RelativeLayout cellLayout;
		private int currentDayOfMonth;
		private int currentWeekDay;
		private int daysInMonth;
		AlertDialog dialog;
		HashMap<String, ArrayList<String>> eventByDate;
		String eventDetails;
		ArrayList<EventBean> eventList;
		EventDetailsListAdapter eventListviewAdapter;
		private ListView eventlisView;
		private Button gridcell;
		private TextView num_events_per_day;
		boolean eventShow = true;
		String calFlag = "";
		private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
		private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
		/**
		 * Indexed by 0-based month. February is listed as 28 days, and printMonth adds the leap
		 * day.
		 */
		private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		ArrayList<String> eventIdsList = new ArrayList<String>();
		private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		private Context context;
		private List<String> list;
		ArrayList<ConfigBean> calenderEventDetailsList;
		EventCalenderDBHelper eventDBHelper;
		ConfigHelper configHelper;
		ArrayList<String> reminderList;
		ArrayList<String> calenderIdDetails;
		String getCurruntDate;
		Date curruntDate;
		private HashMap<String, Integer> eventsPerMonthMap;

		public CalenderGridViewAdapter(Context context, int month, int year, ArrayList<ConfigBean> calenderEventDetailsList, ArrayList<String> reminderList, ArrayList<String> calenderIdDetails) {
			this.context = context;
			this.list = new ArrayList<String>();
			this.calenderEventDetailsList = calenderEventDetailsList;
			eventDBHelper = new EventCalenderDBHelper(context);
			configHelper = new ConfigHelper(context);
			this.reminderList = reminderList;
			this.calenderIdDetails = calenderIdDetails;
			Calendar calendar = Calendar.getInstance();
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			// curruntDate is parsed as dd-MM-yyyy and compared with each cell's date to grey out
			// today.
			getCurruntDate = Utility.getCurruntDate();
			try {
				SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
				curruntDate = dateFormatter1.parse(getCurruntDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The cell list is filled once here; a new month needs a new adapter, as
			// setGridCellAdapterToDate does.
			printMonth(month, year);
			eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
		}

		private String getMonthAsString(int i) {
			return months[i];
		}

		private String getWeekDayAsString(int i) {
			return weekdays[i];
		}

		private int getNumberOfDaysOfMonth(int i) {
			return daysOfMonth[i];
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		private HashMap<String, Integer> findNumberOfEventsPerMonth(int year, int month) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			return map;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null; // each day cell anew: a reused one would keep another date's events, highlight and reminder marks
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.screen_gridcell, parent, false);
			}
			gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
			cellLayout = (RelativeLayout) row.findViewById(R.id.grid_cell_relative_layout);
			eventlisView = (ListView) row.findViewById(R.id.calender_eventsListview);
			cellLayout.setOnClickListener(this);
			Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
			Log.d(tag, "Current week Day: " + getCurrentWeekDay());
			// cell format: day-COLOR-month-year-dayOfWeek
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String themonth = day_color[2];
			String theyear = day_color[3];
			String theDayOfWeek = day_color[4];
			if ((!eventsPerMonthMap.isEmpty()) && (eventsPerMonthMap != null)) {
				if (eventsPerMonthMap.containsKey(theday)) {
					Integer numEvents = eventsPerMonthMap.get(theday);
				}
			}
			gridcell.setText(theday);
			// The tag uses the full month name, which dd-MMM-yyyy still parses because
			// SimpleDateFormat accepts long and short month text when parsing. The tap handler
			// reads this tag back.
			gridcell.setTag(theday + "-" + themonth + "-" + theyear);
			Log.d(tag, "Setting GridCell " + theday + "-" + themonth + "-" + theyear);
			Date dateValue = null;
			try {
				dateValue = dateFormatter.parse(gridcell.getTag().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (curruntDate.equals(dateValue)) {
				gridcell.setBackgroundColor(Color.GRAY);
				eventlisView.setBackgroundColor(Color.GRAY);
			}
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			String date = df.format(dateValue);
			// Cells outside the shown month get red text, and eventShow turns false so their
			// events are not loaded. Every cell carries GREY, WHITE or BLUE, so the flag is reset
			// on each call.
			if (day_color[1].equals("GREY")) {
				gridcell.setTextColor(Color.RED);
				eventShow = false;
			}
			if (day_color[1].equals("WHITE")) {
				gridcell.setTextColor(context.getResources().getColor(R.color.black));
				eventShow = true;
			}
			if (day_color[1].equals("BLUE")) {
				gridcell.setTextColor(context.getResources().getColor(R.color.black));
				eventShow = true;
			}
			eventByDate = new HashMap<String, ArrayList<String>>();
			// Adds a 15 by 15 reminder button at left 60, top 5 of the cell when the cell's
			// dd-MM-yyyy date is in the reminder list.
			if (reminderList.size() != 0 && reminderList.contains(date)) {
				Button btnRemind = new Button(getActivity());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(15, 15);
				btnRemind.setId(position);
				params.leftMargin = 60;
				params.topMargin = 5;
				btnRemind.setBackgroundResource(R.drawable.reminder);
				btnRemind.setLayoutParams(params);
				cellLayout.addView(btnRemind, params);
			}
			betweenDates = new ArrayList<Date>();
			try {
				btn = new Button(getActivity());
				// contains uses Date.equals, so a match needs the same instant as a date produced
				// by Utility.getListBetweenDates. Only then is the event database queried, with
				// the same toString key used when the rows were written.
				if (eventShow && eventBetweenDates.contains(dateValue)) {
					eventList = eventDBHelper.getEventsByDate(dateValue.toString());
					if (eventList != null) {
						eventCAdapter = new EventCalenderAdapter(getActivity(), eventList);
						eventlisView.setAdapter(eventCAdapter);
					}
					if (eventList.size() == 0 || eventList == null) {
						eventlisView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}

		/**
		 * Reads the tapped cell's date tag and gathers that day's events. It shows the event
		 * dialog only if at least one event belongs to a selected calendar id, then opens one
		 * reminder dialog per note whose reminder falls on that day.
		 */
		@Override
		public void onClick(View v) {
			Button btn = (Button) v.findViewById(R.id.calendar_day_gridcell);
			final String date_month_year = (String) btn.getTag();
			ArrayList<ConfigBean> tempList = new ArrayList<ConfigBean>();
			Date dateSelected = null;
			LayoutInflater calInflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View calDetailView = null;
			if (calInflate != null) {
				calDetailView = calInflate.inflate(R.layout.calender_details_list, null);
			}
			AlertDialog builderSingle = new AlertDialog.Builder(getActivity()).create();
			builderSingle.setTitle("Event Details");
			builderSingle.setView(calDetailView);
			ListView eventDetailsDialogList = (ListView) calDetailView.findViewById(R.id.events_detail_list);
			Date dateClicked = Utility.selectedEventDate(date_month_year);
			ArrayList<EventBean> clickedEventList = eventDBHelper.getEventsByDate(dateClicked.toString());
			for (int index = 0; index < clickedEventList.size(); index++) {
				// Attaches each event's calendar title by looking up its cal_id, so the dialog can
				// show which calendar it came from.
				ConfigBean configbeanDates = configHelper.fetchRecordsByProprtyType(clickedEventList.get(index).getCalId() + "_" + Constants.CALENDAR_TITLE);
				clickedEventList.get(index).setCalenderTitle(configbeanDates.getValue());
			}
			ArrayList<EventBean> selectedEvents = new ArrayList<EventBean>();
			if (clickedEventList != null && clickedEventList.size() != 0) {
				boolean flag = false;
				for (int i = 0; i < clickedEventList.size(); i++) {
					if (calenderIdDetails.contains(String.valueOf(clickedEventList.get(i).getCalId()))) {
						selectedEvents.add(clickedEventList.get(i));
						flag = true;
					}
				}
				// The adapter gets an empty config list and a null date; the filtered
				// selectedEvents list is what holds the events.
				eventListviewAdapter = new EventDetailsListAdapter(getActivity(), tempList, dateSelected, selectedCalIdList, selectedEvents);
				eventDetailsDialogList.setAdapter(eventListviewAdapter);
				if (flag) {
					builderSingle.show();
				}
			} else {
				// No events for the day: an empty adapter is set, but this dialog is never shown.
				ArrayList<ConfigBean> tempList1 = new ArrayList<ConfigBean>();
				eventListviewAdapter = new EventDetailsListAdapter(getActivity(), tempList1, dateSelected, selectedCalIdList, clickedEventList);
				eventDetailsDialogList.setAdapter(eventListviewAdapter);
			}

			NotesBean notesbean = new NotesBean();
			final NotesDBHelper notes_helper = new NotesDBHelper(getActivity());
			final ArrayList<NotesBean> notesbean_list = notes_helper.getAllNotesDetails();
			if (notesbean_list != null && notesbean_list.size() != 0) {
				for (int i = 0; i < notesbean_list.size(); i++) {
					final int position = i;
					String remDate = notesbean_list.get(i).getReminderDate().toString();
					// Applies the same 11-character trim as onCreateView, and strips spaces from
					// both sides before comparing with the tapped date.
					remDate = remDate.substring(0, remDate.length() - 11);
					String temp = Utility.changeDateFormateOfReminder(date_month_year);
					if (remDate.replace(" ", "").equals(temp.replace(" ", ""))) {
						LayoutInflater lInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View detailsView = lInflater.inflate(R.layout.notification_detail_display, null);
						dialog = new AlertDialog.Builder(getActivity()).create();
						final AlertDialog reminderDialog = dialog;
						dialog.setTitle("Reminder Details");
						dialog.setView(detailsView);
						TextView reminderDetails = (TextView) detailsView.findViewById(R.id.notification_detail_text);
						TextView reminderDateText = (TextView) detailsView.findViewById(R.id.notification_date_text);
						TextView dialogHeader = (TextView) detailsView.findViewById(R.id.notification_detail_textView1);
						Button deleteReminder = (Button) detailsView.findViewById(R.id.attachement_button_popup);
						ImageButton closeButton = (ImageButton) detailsView.findViewById(R.id.close_popup_button);
						dialogHeader.setText(notesbean_list.get(i).getNotesTopic());
						reminderDateText.setText(notesbean_list.get(i).getReminderDate());
						reminderDetails.setText(notesbean_list.get(i).getNotesDetails());
						deleteReminder.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_delete, 0, 0, 0);
						closeButton.setVisibility(View.GONE);
						dialog.show();
						deleteReminder.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deletes only the database note. reminderDateList and the cell's
								// mark keep the old date until onCreateView builds the list again.
								notes_helper.deleteNotes(notesbean_list.get(position).getNotesId());
								reminderDialog.dismiss();
							}
						});
					}
				}
			}
		}

		public int getCurrentDayOfMonth() {
			return currentDayOfMonth;
		}

		private void setCurrentDayOfMonth(int currentDayOfMonth) {
			this.currentDayOfMonth = currentDayOfMonth;
		}

		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}

		/**
		 * Returns Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday), or -1 when the date
		 * text does not parse.
		 */
		public int getCurruntDayOfWeekFromDate(String date) {
			int dayOfWeek = -1;
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
				Date curruntDate = dateFormat.parse(date);
				Calendar c = Calendar.getInstance();
				c.setTime(curruntDate);
				dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dayOfWeek;
		}

		/**
		 * Fills list with leading cells from the previous month, every day of month mm, then
		 * trailing cells from the next month. Previous and next month and year wrap at January and
		 * December, so January's leading cells use December of yy - 1.
		 */
		private void printMonth(int mm, int yy) {
			Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
			int trailingSpaces = 0;
			int daysInPrevMonth = 0;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;

			int currentMonth = mm - 1;
			String currentMonthName = getMonthAsString(currentMonth);
			daysInMonth = getNumberOfDaysOfMonth(currentMonth);

			Log.d(tag, "Current Month: " + " " + currentMonthName + " having " + daysInMonth + " days.");

			GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
			Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());

			if (currentMonth == 11) {
				prevMonth = currentMonth - 1;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 0;
				prevYear = yy;
				nextYear = yy + 1;
				Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
			} else if (currentMonth == 0) {
				prevMonth = 11;
				prevYear = yy - 1;
				nextYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 1;
				Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
			} else {
				prevMonth = currentMonth - 1;
				nextMonth = currentMonth + 1;
				nextYear = yy;
				prevYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
			}

			// DAY_OF_WEEK of the 1st minus one is the number of leading cells; a month starting on
			// Sunday gets none, one starting on Wednesday gets 3.
			int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			trailingSpaces = currentWeekDay;

			Log.d(tag, "Week Day:" + currentWeekDay + " is " + getWeekDayAsString(currentWeekDay));
			Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
			Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);

			// In a leap year February gets 29 days, and March's leading cells count back from 29.
			if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
				if (mm == 2) {
					++daysInMonth;
				} else if (mm == 3) {
					++daysInPrevMonth;
				}
			}

			// leading days of the previous month
			for (int i = 0; i < trailingSpaces; i++) {
				Log.d(tag, "PREV MONTH:= " + prevMonth + " => " + getMonthAsString(prevMonth) + " " + String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i));
				String dateValu = String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-" + getMonthAsString(prevMonth) + "-" + prevYear;
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear + "-" + getCurruntDayOfWeekFromDate(dateValu));
			}

			// days of the current month
			for (int i = 1; i <= daysInMonth; i++) {
				String dateValu = String.valueOf(i) + "-" + getMonthAsString(currentMonth) + "-" + yy;
				Log.d(currentMonthName, String.valueOf(i) + " " + getMonthAsString(currentMonth) + " " + yy);
				// BLUE is chosen by day number alone, compared with today's day of month, whatever
				// month is shown.
				if (i == getCurrentDayOfMonth()) {
					list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(currentMonth) + "-" + yy + "-" + getCurruntDayOfWeekFromDate(dateValu));
				} else {
					list.add(String.valueOf(i) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy + "-" + getCurruntDayOfWeekFromDate(dateValu));
				}
			}

			// days of the next month until the last row is full
			for (int i = 0; i < list.size() % 7; i++) {
				String dateValu = String.valueOf(i + 1) + "-" + getMonthAsString(nextMonth) + "-" + nextYear;
				Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
				list.add(String.valueOf(i + 1) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear + "-" + getCurruntDayOfWeekFromDate(dateValu));
			}
		}
	}

	/**
	 * Shows a toast for any swipe direction it receives.
	 */
	public class SwipeCal implements SwipeGestureCallBack{
		@Override
		public void onSwipe(Path.Direction direction) {
			Toast.makeText(getActivity(), "Swipe", Toast.LENGTH_LONG).show();
		}
	}
}
