/*
 * Shows a student's fees in three swipeable tabs and lets the user switch academic year from a
 * spinner placed in the action bar. onCreateView reads the user id from the arguments, loads the
 * gcm id, school name and current academic year through ConfigHelper, builds two fee URLs and
 * installs a ViewPagerFeesDetailAdapter for the current year. Picking a year in the spinner, or
 * tapping refresh, either rebuilds the adapter from fee rows already stored for that year or
 * starts getAcademicYearWiseFeesDetails. That task fetches the year's fees in the background,
 * saves each row and an update flag through ConfigHelper, then rebuilds the adapter. The menu
 * relies on the spinner adapter and current year that onCreateView sets up.
 */
package com.eldator.topschool.fees;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * This fragment is shows fees package details:
 */

public class FeesPackageDetails extends Fragment {
    /**
     * Replaced with a new instance whenever the shown year changes, because the academic year id
     * is fixed when the adapter is constructed.
     */
    ViewPagerFeesDetailAdapter viewpagerDetailAdapetr;
    AcademicYearSpinnerAdapter  academicYearSpinnerAdapetr;
    Spinner spin;
    ViewPager viewPager;
    Fragment fragment;
    TabLayout tablayout;
    /**
     * Written by doInBackground and read by onPostExecute of the background task; it is reset to
     * null before each fetch.
     */
    ArrayList<FeesDeatilBean> feesDetailList =new ArrayList<>();
    /**
     * Stored academic years for this user, with a "Select Year" placeholder at index 0 so spinner
     * positions equal list indexes and position 0 is never a real year.
     */
    ArrayList<ConfigBean> academicDetailsList;
    String userId,gcmId,schoolName,feesUrl,feeUrl,curruntYr;
    ConfigHelper configHelper;
    /**
     * previousPos is the last spinner position the listener acted on; a new selection at that same
     * position is ignored.
     */
    int previousPos=0,selectedPos=0;
    ArrayList<ConfigBean>feespackageDetails;
    /**
     * Weak handle to the progress dialog of the most recently started task; each onPreExecute
     * replaces it.
     */
    WeakReference dialogRefrence;
    /**
     * Titles are applied to the pager's tabs by index, so the pager may not have more tabs than
     * this array has entries.
     */
    String tabs[]={"Fees Details","Assigned Fees Package","Paid Fees Details"},acadFlag="false";
    /**
     *
     * Method call when fragmnet is created.
     * initalise different varibles that is used in the classes,
     * builds the fees urls and sets up the tabs and the academic year list.
     *
     * */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fees_main_layout, null);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tablayout=(TabLayout) view.findViewById(R.id.sliding_tabs);

        ((Main) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.fees_menu));
        ((Main)getActivity()).cutomiseActionOnFragment();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2196f3"));
        ((Main) getActivity()).getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // Every config key built below is prefixed with the user id taken from the "USERID"
        // argument.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            userId = bundle.getString("USERID");
        }
       
        configHelper = new ConfigHelper(getActivity());
        ConfigBean gcmDetails=new ConfigBean();
        gcmDetails=configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
        gcmId=gcmDetails.getValue().toString();
        ConfigBean schoolNameDetails=new ConfigBean();
        schoolNameDetails=configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
        schoolName=schoolNameDetails.getValue();
        ConfigBean currentAcadDetails=new ConfigBean();
        currentAcadDetails=configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
        curruntYr=currentAcadDetails.getValue();
        // The current year and user id are joined as "year-id", so year 7 and user 42 give "7-42",
        // which is then UTF-8 encoded and Base64 encoded for the db parameter of feeUrl.
        String encodedvalue = "";
        String str= curruntYr+"-"+userId;
        try {
            byte[] data = str.getBytes("UTF-8");
            encodedvalue= Base64.encodeToString(data,Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT adds line breaks to its output, including one at the end, so they are
        // removed before the value goes into the URL.
        feeUrl="http://"+schoolName+"/wf?db="+encodedvalue.replaceAll("\n","");
        // feesUrl is built from the school name, user id and gcm id.
        feesUrl="https://"+schoolName+".schoolportal.example/component/notifint/?view=responsive_fees&userid="+userId+"&gcm_id="+gcmId;
        // The first adapter shows the current academic year read above.
        viewpagerDetailAdapetr =new ViewPagerFeesDetailAdapter(getFragmentManager(),userId,curruntYr,feeUrl);
        viewPager.setAdapter(viewpagerDetailAdapetr );
        tablayout.setupWithViewPager(viewPager);

        for (int i=0;i<tablayout.getTabCount();i++){
            tablayout.getTabAt(i).setText(tabs[i]);
        }

        try {
            ConfigBean configbeanAcademic = new ConfigBean();
            academicDetailsList = new ArrayList<>();
            // The placeholder is inserted after the stored years are fetched, which shifts every
            // real year up by one position.
            academicDetailsList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ACDEMIC_YEAR_DETAILS);
            configbeanAcademic.setValue("Select Year");
            academicDetailsList.add(0, configbeanAcademic);
            academicYearSpinnerAdapetr = new AcademicYearSpinnerAdapter(getActivity(), academicDetailsList);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     *
     *method call on create the menu overrides in fragement.
     *
     * */

    @Override
    public  void  onCreate(Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and the
        // refresh item and year spinner would not appear.
        setHasOptionsMenu(true);

    }

    /**
     *method call for create the menu with the refresh item and the academic year spinner.
     *
     * */
    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The sync_images item serves as the refresh action handled in onOptionsItemSelected.
        MenuItem syncItem = menu.findItem(R.id.sync_images);
        syncItem.setVisible(true);
        MenuItem menuItem=menu.findItem(R.id.pay_fees_online).setVisible(true);
        // The action view of the pay_fees_online item is the Spinner used to choose the academic
        // year.
        spin = (Spinner)menuItem.getActionView();
        spin.setAdapter(academicYearSpinnerAdapetr);
            // Preselects the spinner at the position of the current academic year.
            int pos=academicYearSpinnerAdapetr.getCurrentAcadFromPos(curruntYr);
        spin.setSelection(pos);
        /**
         *Spinner Item Selected Listener is used for selecting different year and
         * calling service for fees details
         *
         * */
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  feespackageDetails=new ArrayList<>();
                  String acad_Id;
                  try {
                      // Skips the placeholder at position 0 and any repeat of the last handled
                      // position.
                      if(previousPos!=position&&position!=0){
                          // The year id is the part of the stored property after its first
                          // underscore; for example, a property "42_7" yields "7".
                          acad_Id=academicDetailsList.get(position).getProperty().substring(academicDetailsList.get(position).getProperty().indexOf("_") + 1);
                          // The flag is null when no value has been stored for this user and year;
                          // onPostExecute stores "false" after a successful fetch.
                          ConfigBean feesFlagBean=configHelper.fetchRecordsByProprtyType(userId+"_"+acad_Id+"_"+Constants.CALL_FEES_UPDATE);
                          feespackageDetails= configHelper.fetchAllRecordsFromPropertType(userId+"_"+acad_Id+"_"+Constants.FEES_PACKAGE_DETAILS);
                          // With no flag yet, the year is fetched from the server if the device is
                          // online.
                          if(feesFlagBean.getValue()==null){
                              boolean netConn = Utility.getInternetStatusboolean(getActivity());
                              if(netConn==true){
                                  new getAcademicYearWiseFeesDetails(acad_Id).execute();
                              }else{
                                  Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                              }
                              previousPos=position;
                          }else  if(feesFlagBean.getValue().equals("true")) {
                              boolean netConn = Utility.getInternetStatusboolean(getActivity());
                              if (netConn == true) {
                                  new getAcademicYearWiseFeesDetails(acad_Id).execute();
                              }else{
                                  Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                              }
                          }else if (feespackageDetails == null || feespackageDetails.size() == 0) {
                              boolean netConn = Utility.getInternetStatusboolean(getActivity());
                              if (netConn == true) {
                                  new getAcademicYearWiseFeesDetails(acad_Id).execute();
                              }else{
                                  Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                              }
                              previousPos=position;
                          } else if (feespackageDetails != null && feespackageDetails.size() != 0&&feesFlagBean.getValue().equals("false")){
                             viewpagerDetailAdapetr=new ViewPagerFeesDetailAdapter(getFragmentManager(),userId,acad_Id,feeUrl);
                              viewpagerDetailAdapetr.notifyDataSetChanged();
                              viewPager.setAdapter(viewpagerDetailAdapetr);
                              previousPos=position;
                          }else {
                              boolean netConn = Utility.getInternetStatusboolean(getActivity());
                              if(netConn==true){
                                  if(acad_Id!=null)
                                  new getAcademicYearWiseFeesDetails(acad_Id).execute();
                              }else{
                                  Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                              }
                          }
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {

              }
          }
        );
    }

    /**
     *
     * method call on select Refresh on menu; reloads fees details of the current academic year.
     *
     * */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh does nothing when offline; when online, it fetches the current academic year
        // rather than the year selected in the spinner.
        if (id == R.id.sync_images) {
            boolean netConn = Utility.getInternetStatusboolean(getActivity());
            if (netConn == true) {
                ConfigBean currentAcadDetails=new ConfigBean();
                // The current year is read again from config, and its value is passed to the task
                // as the academic year id.
                currentAcadDetails=configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                curruntYr=currentAcadDetails.getValue();
                new getAcademicYearWiseFeesDetails(curruntYr).execute();
            }
        }
        // The superclass result is returned whether or not the refresh item was handled.
        return super.onOptionsItemSelected(item);
    }
    /**
     *  method replaces the frame container with the fees fragment found by its tag.
     *
     */
    public void updateFragment(){
        // Puts the fragment tagged "FEES_FRAGMENT" into frame_container; commitAllowingStateLoss
        // lets this run even after the activity has saved its state.
        final FragmentManager fragmentManager =getFragmentManager();
        Fragment mCurrentFragment=fragmentManager.findFragmentByTag("FEES_FRAGMENT");
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, mCurrentFragment).commitAllowingStateLoss();
    }
    /**
     *class to call web service for getting student fees details of an academic year,
     * sttore the data inside local DB and update all the tabs
     *
     * */

    public class getAcademicYearWiseFeesDetails extends AsyncTask<String, Void, String> {
           /**
            * A blocking, non-cancelable progress dialog is shown from onPreExecute until
            * onPostExecute.
            */
           ProgressDialog dialog;
           String acadId,schoolId;
           WebServiceComunicator webserviceCommunicator;

        /**
         * Each task loads one academic year, acadId, for the fragment's userId; the execute
         * parameters are not used.
         */
        public getAcademicYearWiseFeesDetails(String acadId) {
            this.acadId=acadId;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the communicator and school id
            // are ready before the network call.
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);
            closeButton.setClickable(true);
            webserviceCommunicator=new WebServiceComunicator(getActivity());
            schoolId=Utility.getSchoolIdDetails(getActivity(),userId);
        }
        @Override
        protected String doInBackground(String... params) {
            // The list is cleared first, so a failed call leaves it null and onPostExecute takes
            // the no-fees branch.
            feesDetailList=null;
            try {
                feesDetailList=webserviceCommunicator.getFeesDetails(userId,Constants.FEES_FUNCTION_NAME,schoolId, acadId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null; the fetched data reaches onPostExecute only through
            // feesDetailList.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Any error while dismissing the dialog is ignored, so the result is still
                // applied.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            } catch (Exception e){
            }

            // This branch runs only when at least one fee row came back.
            if(feesDetailList!=null&&feesDetailList.size()!=0){
                ConfigHelper confighelper=new ConfigHelper(getActivity());
                for (int i=0;i<feesDetailList.size();i++) {
                    ConfigBean configbeanFees=new ConfigBean();
                    String categry = feesDetailList.get(i).getFeesCategory();
                    String type = feesDetailList.get(i).getFeesCategoryType();
                    float amount = feesDetailList.get(i).getPckgAmount();
                    String categoryAmount =""+amount;
                    String dueDate = feesDetailList.get(i).getDueDate();
                    // The key is userId_acadId_ followed by the row index and category, for
                    // example "42_7_0Tuition"; the index keeps keys distinct when a category
                    // repeats.
                    configbeanFees.setProperty(userId + "_" +acadId+"_"+ i + categry);
                    // The value is "category,type,amount,dueDate", with the float amount written
                    // by string concatenation, so 1500 is stored as "1500.0".
                    configbeanFees.setValue(categry + "," + type + "," + categoryAmount + "," + dueDate);
                    // All rows of one user and year share this property type, which is what the
                    // spinner listener reads back with fetchAllRecordsFromPropertType.
                    configbeanFees.setPropertyType(userId + "_" +acadId+"_"+ Constants.FEES_PACKAGE_DETAILS);
                    confighelper.addConfiguration(configbeanFees);
                }

                // The adapter is rebuilt so its tabs load the fetched year.
                viewpagerDetailAdapetr = new ViewPagerFeesDetailAdapter(getFragmentManager(), userId, acadId, feeUrl);
                viewPager.setAdapter(viewpagerDetailAdapetr);
                viewpagerDetailAdapetr.notifyDataSetChanged();
                // Storing "false" makes the spinner listener use the stored rows the next time
                // this year is selected, instead of fetching it again.
                ConfigBean feesFlagBean=new ConfigBean();

                    feesFlagBean.setProperty(userId + "_" +acadId+"_"+ Constants.CALL_FEES_UPDATE);
                    feesFlagBean.setValue("false");
                    feesFlagBean.setPropertyType(userId + "_" +acadId+"_"+ Constants.CALL_FEES_UPDATE);
                    confighelper.addConfiguration(feesFlagBean);


            }else {
                // Even when no rows came back, the pager switches to the requested year before the
                // message is shown.
                viewpagerDetailAdapetr = new ViewPagerFeesDetailAdapter(getFragmentManager(), userId, acadId, feeUrl);
                viewPager.setAdapter(viewpagerDetailAdapetr);
                viewpagerDetailAdapetr.notifyDataSetChanged();
                Toast.makeText(getActivity(),"No fees package assign to student",Toast.LENGTH_LONG).show();
            }
        }
        }

}
