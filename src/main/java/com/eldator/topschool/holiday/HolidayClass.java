/*
 * Shows a user's stored holiday records as one row per occasion and offers a sync action that
 * refetches them. onCreateView reads the USER_ID argument and loads that user's holiday records
 * through ConfigHelper. getOccasionWiseDates then sorts them by date with MyIntComparable and
 * groups them by occasion, and the resulting list and map go to HolidayTableViewListAdapter. The
 * sync menu item deletes the stored records and runs syncHolidayRecords to call the web service
 * off the main thread; it then replaces this fragment with a new instance, so the list is rebuilt
 * from whatever ConfigHelper then holds. getMonthWiseData fills the month-keyed fields
 * listDataHeader, listDataChild, listDataOccasion and listNewDataChild.
 */
package com.eldator.topschool.holiday;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This class is used to display list of Holiday details
 */
public class HolidayClass extends Fragment {

    ExpandableListView holidays;
    ListView listview;
    /**
     * Holiday records for the current user, sorted in place by getOccasionWiseDates; it stays null
     * when the helper returns null or when loading throws before it is assigned.
     */
    ArrayList<ConfigBean> configList;
    HashMap<String, List<ConfigBean>> listDataChild;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataOccasion;
    LinearLayout headerLayout, calenderLayout;
    Fragment fragment;
    HashMap<String, List<ConfigBean>> listNewDataChild;
    HolidayListAdapter holidaylistadaper;
    /**
     * Pattern dd-MM-yyyy used by MyIntComparable; it is created in onCreateView before any sort
     * runs.
     */
    SimpleDateFormat cDate;
    TopSchoolToast schoolToast;
    /**
     * Holds the running sync's progress dialog so onPostExecute can get it back and dismiss it.
     */
    WeakReference dialogRefrence;
    ConfigHelper configHelper;
    String userId;
    /**
     * Distinct occasion names in the order of their earliest date; each one is also part of a key
     * in occasionDatesHashmap.
     */
    ArrayList<String> occasionList;
    /**
     * Maps userId followed directly by an occasion name to that occasion's records in date order;
     * HolidayTableViewListAdapter looks rows up with the same key.
     */
    HashMap<String, ArrayList<ConfigBean>> occasionDatesHashmap;
    HolidayTableViewListAdapter holidayTableViewListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.holiday_tableview_layout, null);
        listview = (ListView) v.findViewById(R.id.holiday_tableview_list);
        cDate = new SimpleDateFormat("dd-MM-yyyy");
        ((Main) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.holiday_menu));
        ((Main) getActivity()).cutomiseActionOnFragment();

        try {
            configHelper = new ConfigHelper(getActivity());
            // The arguments must carry USER_ID, and the sync path below creates its replacement
            // fragment with that same key; a failure here is caught and leaves configList null.
            userId = this.getArguments().getString("USER_ID");
            schoolToast = new TopSchoolToast(getActivity(), userId);
            // Records are stored under the property type userId_ plus HOLIDAY_DETAILS, the same
            // type the sync action deletes.
            configList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list still takes this branch and yields an adapter with no rows; only a null
        // list, from the helper or from an exception above, shows the toast.
        if (configList != null) {
            getOccasionWiseDates();
            holidayTableViewListAdapter = new HolidayTableViewListAdapter(getActivity(), occasionList, occasionDatesHashmap, userId);
            listview.setAdapter(holidayTableViewListAdapter);
        } else {
            schoolToast.showToast("Sorry! No Data To Display", Constants.SUCESS, userId);
            schoolToast.show();
        }

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);//Needs for sync all button on action bar
    }

    // To add action menu item programmatically
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While this fragment is shown, the shared action bar shows the sync item and hides the
        // online fee payment item.
        menu.findItem(R.id.sync_images).setVisible(true);
        menu.findItem(R.id.pay_fees_online).setVisible(false);
    }

    // To set click listener for menu items programmatically
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.sync_images) {
            boolean netConn = Utility.getInternetStatusboolean(getActivity());
            // Without a connection nothing is deleted, so the stored holidays stay on screen.
            if (netConn == true) {
                ConfigHelper configHelper = new ConfigHelper(getActivity());
                // Stored records are removed before the fetch starts, so the rebuilt fragment can
                // only load what is stored after this point.
                configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.HOLIDAY_DETAILS);
                new syncHolidayRecords(userId, Utility.getSchoolIdDetails(getActivity(), userId)).execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        // Handling the sync item does not consume the event; the superclass result is returned in
        // every case.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is used to get holiday configuration details
     */
    private class syncHolidayRecords extends AsyncTask<String, Void, String> {

        /**
         * Request type sent with every getStudentDetails call made by this task.
         */
        String type = "5";
        String userId, schoolId;
        WebServiceComunicator webSCommunicator;
        String username, password;
        String result;
        Context mContext;
        ConfigHelper configHelper;
        ProgressDialog dialog;

        public syncHolidayRecords(String userId, String schoolId) {
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            // Kept in the fragment field so onPostExecute can read the dialog back through the
            // weak reference.
            dialogRefrence = new WeakReference(dialog);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Cancelling is turned off so the spinner stays until onPostExecute dismisses it;
            // setContentView runs after show() and replaces the default progress layout with the
            // custom spinner layout.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView close_button = (ImageView) dialog.findViewById(R.id.close_button);
            close_button.setClickable(true);
            webSCommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // below line is used to get holiday details
            webSCommunicator.getStudentDetails(userId, type, schoolId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismisses the dialog only if it is still reachable and showing; any exception is
                // printed so that the fragment swap below still runs.
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // below fragment is used to update holiday list with sync details
            fragment = new HolidayClass();
            Bundle packet = new Bundle();
            packet.putString("USER_ID", userId);
            fragment.setArguments(packet);
            // getActivity() returns null once the fragment is detached, and then no transaction is
            // made; commitAllowingStateLoss lets the replace go through even after the activity
            // has saved its state.
            if (fragment != null && getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.frame_container, fragment).commitAllowingStateLoss();
            }
        }
    }

    /*
   * This method is used to get month wise date list for every occasion
   * */
    private void getMonthWiseData() {

        // below is class variable
        listDataHeader = new ArrayList<>();
        // Groups configList by the month name from Utility.returnsMonthName. listDataHeader keeps
        // the months in first-seen order, listDataChild holds each month's records and
        // listDataOccasion holds their occasion strings in the same order, while listNewDataChild
        // receives the per-occasion spans built further down.
        listDataChild = new HashMap<>();
        listNewDataChild = new HashMap<>();
        listDataOccasion = new HashMap<>();

        ArrayList<String> header = new ArrayList<>();
        List<String> dateOccasionList = new ArrayList<>();
        ArrayList<ConfigBean> unordList = new ArrayList<>();
        ArrayList<ConfigBean> dateList = new ArrayList<>();

        try {

            // The first record's month seeds temString; an empty configList makes get(0) throw,
            // and the catch below prints the exception.
            String temString = Utility.returnsMonthName(userId, configList.get(0).getProperty());
            String tempMonth = "";
            for (int i = 0; i < configList.size(); i++) {

                //below is to get month name
                String monthName = Utility.returnsMonthName(userId, configList.get(i).getProperty());
                // temString stays the first record's month for the whole loop, and both branches
                // append the current record to its month's lists in the same way.
                if (!temString.equals(monthName)) {

                    dateList = new ArrayList<>();
                    dateOccasionList = new ArrayList<>();
                    ConfigBean configBean = configList.get(i);
                    // Strips the userId_ prefix from the bean's property in place, so the beans
                    // inside configList itself change and the d-MMM-yyyy parse below sees only the
                    // remaining text.
                    configBean.setProperty(configBean.getProperty().replace(userId + "_", ""));
                    dateList.add(configBean);
                    dateOccasionList.add(configBean.getValue());
                    tempMonth = monthName;
                    // A month seen before gets the record appended to its existing lists; a new
                    // month is added to listDataHeader with fresh one-element lists.
                    boolean flag = listDataHeader.contains(tempMonth);
                    // below is to add dates based on occasion
                    if (flag == true) {
                        List<ConfigBean> valuList = listDataChild.get(tempMonth);
                        valuList.addAll(dateList);
                        listDataChild.remove(tempMonth);
                        listDataChild.put(tempMonth, valuList);
                        List<String> occasionList = listDataOccasion.get(tempMonth);
                        occasionList.addAll(dateOccasionList);
                        listDataOccasion.put(tempMonth, occasionList);

                    } else {
                        listDataHeader.add(tempMonth);
                        listDataChild.put(tempMonth, dateList);
                        listDataOccasion.put(tempMonth, dateOccasionList);
                    }
                } else {
                    dateList = new ArrayList<>();
                    dateOccasionList = new ArrayList<>();
                    ConfigBean configBean = configList.get(i);
                    configBean.setProperty(configBean.getProperty().replace(userId + "_", ""));
                    dateList.add(configBean);
                    dateOccasionList.add(configBean.getValue());
                    tempMonth = monthName;
                    boolean flag = listDataHeader.contains(tempMonth);
                    // below is to add dates based on occasion
                    if (flag == true) {
                        List<ConfigBean> valuList = listDataChild.get(tempMonth);
                        valuList.addAll(dateList);
                        listDataChild.remove(tempMonth);
                        listDataChild.put(tempMonth, valuList);
                        List<String> occasionList = listDataOccasion.get(tempMonth);
                        occasionList.addAll(dateOccasionList);
                        listDataOccasion.put(tempMonth, occasionList);

                    } else {
                        listDataHeader.add(tempMonth);
                        listDataChild.put(tempMonth, dateList);
                        listDataOccasion.put(tempMonth, dateOccasionList);
                    }
                }
            }   //closing of i loop

            // After the loop, dateList and dateOccasionList still hold the last record, and they
            // are appended once more to tempMonth's lists.
            if (dateList.size() != 0 && dateList != null) {

                boolean flag = listDataHeader.contains(tempMonth);
                // below is to add dates based on occasion
                if (flag == true) {
                    List<ConfigBean> valuList = listDataChild.get(tempMonth);
                    valuList.addAll(dateList);
                    listDataChild.remove(tempMonth);
                    listDataChild.put(tempMonth, valuList);
                    List<String> occasionList = listDataOccasion.get(tempMonth);
                    occasionList.addAll(dateOccasionList);
                    listDataOccasion.put(tempMonth, occasionList);

                } else {
                    listDataHeader.add(tempMonth);
                    listDataChild.put(tempMonth, dateList);
                    listDataOccasion.put(tempMonth, dateOccasionList);
                }
            }

            //building data
            for (int i = 0; i < listDataHeader.size(); i++) {
                ConfigBean configBeanObj = new ConfigBean();
                List<String> occasionList = listDataOccasion.get(listDataHeader.get(i));
                List<ConfigBean> list = listDataChild.get(listDataHeader.get(i));
                // Distinct occasions of the month; HashSet has no fixed order, so the order of the
                // beans in newList can differ between runs.
                Set<String> uniqueoccasion = new HashSet<String>(occasionList);
                ArrayList<ConfigBean> newList = new ArrayList<>();

                for (String occasionkey : uniqueoccasion) {
                    int count = 0;
                    int index = 0;
                    boolean startFlag = true;
                    ConfigBean configBean = new ConfigBean();
                    ConfigBean configBennew = new ConfigBean();
                    // Scans the month's records for this occasion: index marks where the current
                    // run starts, and each match compares its date with the previous record's date
                    // in the month list.
                    for (int j = 0; j < list.size(); j++) {

                        if (occasionkey.equals(list.get(j).getValue())) {
                            if (startFlag == true) {
                                index = j;
                                startFlag = false;
                            }

                            // Property text is parsed with d-MMM-yyyy in the device locale; a
                            // ParseException leaves the method through the catch below with the
                            // maps only partly built.
                            SimpleDateFormat destinDate = new SimpleDateFormat("d-MMM-yyyy", Locale.getDefault());
                            Date startDate, endDate;
                            // For the first record the previous date is that same record, so the
                            // gap is zero.
                            if (j - 1 < 0) {
                                startDate = destinDate.parse(list.get(0).getProperty());
                            } else {
                                startDate = destinDate.parse(list.get(j - 1).getProperty());
                            }
                            endDate = destinDate.parse(list.get(j).getProperty());

                            long difference = endDate.getTime() - startDate.getTime();
                            // Whole days between the previous and the current record, truncated by
                            // the division; entries three days apart give 3.
                            long days = difference / Constants.ONE_DAY_IN_MILLISECONDS;
                            int noofdays = (int) days;

                            // A gap of two or more days, while the occasion equals the occasion of
                            // the month's first record, closes a run. A bean starting at index
                            // with propertyType gap minus 1 is added (a 3-day gap gives "2"), and
                            // index moves to the current record.
                            if (noofdays >= 2 && list.get(0).getValue().equals(list.get(j).getValue())) {
                                count = 0;
                                configBennew.setValue(occasionkey);
                                configBennew.setProperty(list.get(index).getProperty());
                                configBennew.setPropertyType(noofdays - 1 + "");
                                count++;
                                newList.add(configBennew);
                                index = j;
                            }

                            // If the current date is earlier than the previous one, the run
                            // restarts at this record.
                            if (startDate.equals(endDate) || startDate.compareTo(endDate) < 0) {

                            } else {
                                index = j;
                            }
                            configBean.setValue(occasionkey);
                            configBean.setProperty(list.get(index).getProperty());
                            // propertyType trails the match count by two until a gap resets count:
                            // three matches in a row with no gap leave "1".
                            configBean.setPropertyType(count - 1 + "");
                            count++;
                        }
                    }
                    // Added once per occasion after the scan, holding the last start index and
                    // count written in the loop.
                    newList.add(configBean);
                }

                // Appends to a list already stored for this month; otherwise newList is stored as
                // it is.
                List<ConfigBean> checkList = listNewDataChild.get(listDataHeader.get(i));
                if (checkList == null) {
                    checkList = new ArrayList<>();
                }

                if (checkList.size() > 0) {
                    checkList.addAll(newList);
                    listNewDataChild.put(listDataHeader.get(i), checkList);
                } else {
                    listNewDataChild.put(listDataHeader.get(i), newList);
                }
                // Prints the number of months stored in listNewDataChild so far.
                System.out.println("Unique occasion count: " + listNewDataChild.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // This method is used to get occasion and dates on that occasion
    public void getOccasionWiseDates() {
        // Called from onCreateView with a non-null configList; sorts it in place by date, collects
        // each occasion once and maps userId plus occasion to that occasion's records.
        occasionList = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        occasionDatesHashmap = new HashMap<>();

        // Sorting first makes both the occasion order and each occasion's record list follow date
        // order.
        Collections.sort(configList, new MyIntComparable());

        for (int i = 0; i < configList.size(); i++) {
            occasionList.add(configList.get(i).getValue());
        }

        // Walks from the end and removes later duplicates of each entry, so the first occurrence
        // of each occasion stays; for example A,B,A,C,B becomes A,B,C.
        for (int i = occasionList.size() - 1; i >= 0; i--) {
            for (int j = occasionList.size() - 1; j > i; j--) {
                if (occasionList.get(i).equals(occasionList.get(j)))
                    occasionList.remove(j);
            }
        }

        for (int j = 0; j < occasionList.size(); j++) {
            ArrayList<ConfigBean> occasionDates = new ArrayList<>();
            // Each occasion came from one of these records, so each list gets at least one record,
            // and the records stay in sorted order.
            for (ConfigBean holiday : configList)
                if (holiday.getValue().equals(occasionList.get(j)))
                    occasionDates.add(holiday);
            // The key joins userId and the occasion with no separator; HolidayTableViewListAdapter
            // builds its lookup key the same way.
            occasionDatesHashmap.put(userId + occasionList.get(j).toString(), occasionDates);
        }
    }

    // This method to sort ArrayList based on Dates value
    public class MyIntComparable implements Comparator<ConfigBean> {
        @Override
        public int compare(ConfigBean lhs, ConfigBean rhs) {

            // Drops everything up to and including the first underscore of the property, then
            // Utility.getSimpleDate turns the rest into text that cDate parses as dd-MM-yyyy.
            String d1 = lhs.getProperty().substring(lhs.getProperty().indexOf("_") + 1);
            String d2 = rhs.getProperty().substring(rhs.getProperty().indexOf("_") + 1);
            try {
                // Parsed dates go into the fragment fields date1 and date2, which all compare
                // calls share.
                date1 = cDate.parse(Utility.getSimpleDate(d1));
                date2 = cDate.parse(Utility.getSimpleDate(d2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date1.compareTo(date2);
        }
    }

    /**
     * Scratch values for MyIntComparable.compare; they hold the last two dates it parsed.
     */
    Date date1, date2;
}
