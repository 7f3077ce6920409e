/*
 * Shows published class test results for one user from locally stored configuration records, and
 * lets the user refresh them from the server. When the view is created, it reads every record
 * stored under the property type userId_CLASS_TEST_MENU, splits each value into comma-separated
 * fields, keeps the records whose publish status is 1 and sorts them by test id, highest first.
 * The sync menu item deletes the stored records and fetches new ones in a background task. The
 * task then replaces this fragment with a new instance, so the list is rebuilt from the records
 * now stored, and writes false under the user's class test notification key.
 */
package com.eldator.topschool.results;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ClassTestDisplayScreen extends Fragment
{
    ListView resultList;
    ClassTestDisplayListAdapter classdisplayListAdapter;
    ArrayList<ConfigBean> classTestDetailsList;
    ArrayList<ClassTestBean> classTestResultList;
    ClassTestBean classTestBean;
    ConfigHelper configHelper;
    ConfigBean configbean;
    WeakReference dialogRefrence;
    String     userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.class_test_display_screen_layout,null);
        resultList=(ListView)view.findViewById(R.id.class_test_result_display_list);
        ((Main) getActivity()).setActionBarTitle("Class Test");
        ((Main) getActivity()).cutomiseActionOnFragment();
        // The fragment must be created with a USER_ID argument, and that id prefixes every
        // configuration key used here.
        userId=getArguments().getString("USER_ID");

        classTestDetailsList=new ArrayList<>();
        classTestResultList=new ArrayList<>();
        configbean=new ConfigBean();
        configHelper=new ConfigHelper(getActivity());
        classTestDetailsList=configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.CLASS_TEST_MENU);
        if(classTestDetailsList.size() != 0) {
            for (int i = 0; i < classTestDetailsList.size(); i++) {
                classTestBean = new ClassTestBean();
                // Each value must hold at least seven comma-separated fields in this order: test
                // name, subject, obtained marks, total marks, publish status, test id and date.
                // Fewer fields throw ArrayIndexOutOfBoundsException. For example, "Unit
                // 1,Maths,18,25,1,7,Mon" gives status 1 and test id 7, so that record is listed.
                String []classTestResultDetails=classTestDetailsList.get(i).getValue().split(",");
                classTestBean.setTestName(classTestResultDetails[0]);
                classTestBean.setSubject(classTestResultDetails[1]);
                classTestBean.setObtainedMarks(classTestResultDetails[2]);
                classTestBean.setTotalMarks(classTestResultDetails[3]);
                classTestBean.setPublishStatus(classTestResultDetails[4]);
                classTestBean.setTestId(classTestResultDetails[5]);
                classTestBean.setDate(classTestResultDetails[6]);
                // Only status 1 counts as published. Records with any other status are parsed but
                // not shown.
                if (classTestBean.getPublishStatus().equals("1"))
                    classTestResultList.add(classTestBean);
            }
            // Sorting happens before the emptiness check, and the comparator parses test ids as
            // integers, so any non-numeric id throws NumberFormatException here.
            Collections.sort(classTestResultList, new MyIntComparable());
            if (classTestResultList.size() != 0) {
                classdisplayListAdapter = new ClassTestDisplayListAdapter(getActivity(), classTestResultList);
                resultList.setAdapter(classdisplayListAdapter);
            } else {
                // The same message appears whether no records are stored or none of them is
                // published.
                Toast.makeText(getActivity(), "Yet To Publish Report", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getActivity(), "Yet To Publish Report", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        *To enable menu options in fragments
        */
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No menu is inflated here, so the sync item must already be in the menu passed in; this
        // fragment only makes it visible.
        menu.findItem(R.id.sync_images).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ConfigHelper configHelper=new ConfigHelper(getActivity());

        if (item.getItemId() == R.id.sync_images) {
            boolean netConn = Utility.getInternetStatusboolean(getActivity());
            if (netConn) {
                // The stored records are deleted before the download starts. If the download
                // stores nothing, the rebuilt screen finds no records and shows the yet-to-publish
                // message.
                configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.CLASS_TEST_MENU);
                new getClassTestDetailsFromServer(userId, this.getActivity()).execute();
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A raw AsyncTask. It shows a spinner dialog that cannot be cancelled, calls the web service
     * on a background thread, and then, on the UI thread, dismisses the dialog, swaps in a new
     * ClassTestDisplayScreen and writes the notification flag. It uses the enclosing fragment's
     * activity, its dialogRefrence field and its configHelper field.
     */
    private class getClassTestDetailsFromServer extends AsyncTask
    {
        ProgressDialog dialog;
        String userId;
        WebServiceComunicator wsCommunicator;
        Fragment fragment;
        Context context;

        public getClassTestDetailsFromServer(String userId, Context context) {
            this.userId = userId;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            // The dialog is held through a WeakReference in the fragment's field. onPostExecute
            // dismisses it only if the reference still returns the dialog and it is showing.
            dialogRefrence = new WeakReference(dialog);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Cancel is turned off so that the back key cannot hide the spinner while the request
            // runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);
            closeButton.setClickable(true);
            wsCommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // This runs off the UI thread. The school id is looked up for this user and sent with
            // the user id, and the return value of the server call is not used.
            String schoolId = Utility.getSchoolIdDetails(getContext(), userId);
            wsCommunicator.getClassTestDetailsFromServer(userId,schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // A new instance with the same USER_ID argument runs onCreateView again, which reads
            // the configuration records again.
            fragment = new ClassTestDisplayScreen();
            Bundle bundle = new Bundle();
            bundle.putString("USER_ID", userId);
            fragment.setArguments(bundle);

            if (getActivity() != null) {
                getActivity().setTitle("Class Test");
                // commitAllowingStateLoss lets the replace go ahead even after the activity has
                // saved its state, where commit would throw.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
            }

            ConfigBean configbean = new ConfigBean();
            // Property and property type are both userId_CLASS_TEST_NOTIFICATION. The value false
            // is written whether or not the fragment was replaced, using the fragment's
            // configHelper field.
            configbean.setProperty(userId + "_" + Constants.CLASS_TEST_NOTIFICATION);
            configbean.setValue("false");
            configbean.setPropertyType(userId + "_" + Constants.CLASS_TEST_NOTIFICATION);
            configHelper.addConfiguration(configbean);
        }
    }

    public class MyIntComparable implements Comparator<ClassTestBean>
    {

        @Override
        public int compare(ClassTestBean o1, ClassTestBean o2)
        {
            // Ids are compared as integers, so 10 ranks above 9. Comparing second to first gives
            // descending order, so ids 3, 10 and 7 are listed as 10, 7, 3.
            Integer first = Integer.parseInt(o1.getTestId());// first element
            Integer second = Integer.parseInt(o2.getTestId());// second element
            return second.compareTo(first);
        }
    }
}
