/*
 * Hosts the gallery screen. It sets up a custom action bar, reads the user id from the launching
 * intent, shows the album list in the gallery frame, and loads and caches the school logo per
 * user. A sync started from the options menu or the action-bar icon runs updateGalleryDetailsCall.
 * That task shows a blocking spinner, stores a default academic year if none is stored, calls the
 * web service off the main thread, then dismisses the spinner and reloads a fragment chosen from
 * what the frame shows. Every fragment swap goes through displayFragment.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.gallery.DateWiseAlbumDisplay;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryMainViewScreen extends AppCompatActivity {

    /**
     * Set once in onCreate and passed unchanged to fragment arguments, lookups and sync tasks.
     */
    String userId;
    TextView actioBarSchoolName;
    ImageView actionBarProfilePic;
    ImageButton drawerBtn;
    ImageView actionBarSchoolLogo;

    /**
     * Holds the spinner of the most recently started sync. Each onPreExecute overwrites it and
     * each onPostExecute dismisses what it still refers to.
     */
    WeakReference dialogRefrence;

    /**
     * The fragment most recently shown by onCreate or by a finished sync.
     */
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_tab_layout);


        setTitle("Gallery");

        // Set the customized actionBar
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.custom_actionbar_layout, null);

        // Requires the activity theme to supply an action bar, as getSupportActionBar returns null
        // otherwise.
        final ActionBar customActionBar = getSupportActionBar();

        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayUseLogoEnabled(false);
        customActionBar.setDisplayShowCustomEnabled(true);
        customActionBar.setCustomView(actionBarLayout);
        customActionBar.setDisplayShowTitleEnabled(false);

        customActionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // Set the actionbar background colour
        customActionBar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor(Constants.ACTIONBAR_BACKGROUND)));
        actionBarProfilePic = (ImageView) findViewById(R.id.actionbar_profile_pic);
        actionBarSchoolLogo = (ImageView) findViewById(R.id.actiobar_school_icon);
        actioBarSchoolName = (TextView) findViewById(R.id.actionbar_school_name_text);
        drawerBtn = (ImageButton) findViewById(R.id.custom_drawer_btn);
        try {
            // getStringExtra returns null when no USER_ID extra was sent, so userId may be null
            // from here on.
            userId = getIntent().getStringExtra("USER_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        actioBarSchoolName.setText("Gallery");

        // Display the album list by default
        fragment = new GalleryDetailsDisplay();
        // Each fragment shown here gets the user id under the USER_ID key in its arguments.
        Bundle packet = new Bundle();
        packet.putString("USER_ID", userId);
        fragment.setArguments(packet);
        displayFragment(fragment);

        // Get the School icon
        String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
        // For a user name of demo this gives the folder demo School Icon.
        String folderName = userName + " School Icon";

        ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName, userId);

        // With no stored icon, the logo view keeps what the layout gives it and nothing is cached.
        if (iconList == null || iconList.size() == 0) {
        } else {
            actionBarSchoolLogo.setImageBitmap(iconList.get(0));


            // The cache is keyed by user id, and an existing entry is kept. Only a missing map or
            // a missing entry is filled with the first loaded bitmap. The cast assumes the
            // application class is TopSchoolAppContext.
            HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getApplicationContext()
                    .getApplicationContext()).getUserSpecificSchoolIconDetails();
            if (schooliconHashMap != null) {
                Bitmap bitmap = schooliconHashMap.get(userId);
                if (bitmap == null) {
                    schooliconHashMap.put(userId, iconList.get(0));
                    ((TopSchoolAppContext) getApplicationContext().getApplicationContext())
                            .setUserSpecificSchoolIconDetails(schooliconHashMap);
                }
            } else {
                HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
                schoolIconHashMap.put(userId, iconList.get(0));
                ((TopSchoolAppContext) getApplicationContext().getApplicationContext())
                        .setUserSpecificSchoolIconDetails(schoolIconHashMap);
            }
        }

        // Setting the sync icon, hidden by default
        try {
            // The icon starts hidden, so its click listener below fires only if something later
            // makes it visible.
            actionBarProfilePic.setVisibility(View.GONE);
            actionBarProfilePic.setImageResource(R.drawable.app_sync);
            // Layout params are in pixels, so the icon is 80 by 80 px whatever the screen density.
            actionBarProfilePic.getLayoutParams().height = 80;
            actionBarProfilePic.getLayoutParams().width = 80;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To sync details from web
        actionBarProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
                String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
                // Unlike the menu item, this path starts the sync without checking connectivity.
                new updateGalleryDetailsCall(getApplicationContext(), userName, userName, userId, schoolId).execute();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Shows the image-sync item and hides the fee-payment item of the shared main menu.
        menu.findItem(R.id.sync_images).setVisible(true);
        menu.findItem(R.id.pay_fees_online).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sync_images:

                String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
                String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);

                // Any status other than WIFI or MOBILE, null included, is treated as offline.
                if ("WIFI".equals(Utility.getInternetStatus(getApplicationContext())) || "MOBILE".equals(Utility.getInternetStatus(getApplicationContext()))) {
                    new updateGalleryDetailsCall(getApplicationContext(), userName, userName, userId, schoolId).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Even a handled sync item is passed on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        Fragment fg = null;
        super.onBackPressed();
        try {
            // Tags are tried in order and the first match is kept. If none matches, fg stays null,
            // and the exception from getTag is caught and printed.
            fg = getSupportFragmentManager().findFragmentByTag("ImagesGridDisplayScreen");
            if (fg == null) {
                fg = getSupportFragmentManager().findFragmentByTag("ImagesGridDisp");
                if (fg == null)
                    fg = getSupportFragmentManager().findFragmentByTag("ImagesGridDisplayScreen1");
            }
            String currentFragmentTag = fg.getTag();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces whatever gallery_frame holds, with slide animations, and ignores a null fragment.
     * The transaction is not put on the back stack. commit is asynchronous, so the swap happens on
     * a later main-thread pass.
     */
    public void displayFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.gallery_frame, fragment).commit();
        }
    }


    /**
     * Runs one gallery sync, with dialog and fragment work on the main thread and the web-service
     * call in doInBackground.
     */
    private class updateGalleryDetailsCall extends AsyncTask<String, Void, String> {

        Context mContext;
        WebServiceComunicator webSCommunicator;
        ProgressDialog dialog;
        String result;
        String username;
        String password;
        String userId;
        String schoolId;
        ConfigHelper configHelper;

        public updateGalleryDetailsCall(Context mContext, String username, String password, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.schoolId = schoolId;
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the activity rather than mContext because the callers here pass the
            // application context, and a dialog needs an activity window.
            dialog = new ProgressDialog(GalleryMainViewScreen.this);
            dialogRefrence = new WeakReference(dialog);
            dialog
                    .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The custom layout is set after show() because ProgressDialog builds its own content
            // when first shown and would otherwise replace it.
            dialog.show();
            // Back presses and outside touches cannot dismiss it, so only the close button or
            // onPostExecute does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Use the spinner layout as dialog content
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView cancelButton = (ImageView) dialog
                    .findViewById(R.id.close_button);
            cancelButton.setClickable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Close switches off the active network type, turns it back on 100 ms later
                    // through a Handler on the main thread, then dismisses the spinner. The task
                    // is not cancelled, so onPostExecute still runs.
                    String newtworkEnabled = Utility.getInternetStatus(mContext);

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
                    dialog.dismiss();
                }
            });

            configHelper = new ConfigHelper(mContext);
            webSCommunicator = new WebServiceComunicator(mContext);

            try {
                ConfigBean configBeanTemp = new ConfigBean();
                // The key is the user id, an underscore and the academic-year constant. When its
                // stored value is null, a default year is written with that key as both property
                // and property type.
                String curruntYr = configHelper.fetchRecordsByProprtyType(userId + "_"
                        + Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue();

                if (curruntYr == null) {
                    // Store the default academic year on first use
                    ConfigBean configBean = new ConfigBean();
                    configBean.setProperty(userId + "_"
                            + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configBean.setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
                    configBean.setPropertyType(userId + "_"
                            + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configHelper.addConfiguration(configBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fetch the latest details from the web service
         */
        protected String doInBackground(String... args) {

            // Runs on the background thread with "5" passed as is. The call's return value is not
            // kept, and the task returns the result field instead.
            webSCommunicator.getStudentDetails(userId, "5", schoolId);

            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);
            try {
                // Reads the spinner back through the shared weak reference. A cleared reference or
                // a dialog no longer showing is skipped.
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An album list or an ImageGridFragment in the frame leads to a fresh
            // GalleryDetailsDisplay, and anything else, an empty frame included, leads to
            // DateWiseAlbumDisplay. For example, syncing while an image grid is open returns the
            // user to the album list.
            Fragment fragment_byID = getSupportFragmentManager().findFragmentById(R.id.gallery_frame);
            if (fragment_byID instanceof GalleryDetailsDisplay) {
                fragment = new GalleryDetailsDisplay();
                Bundle packet = new Bundle();
                packet.putString("USER_ID", userId);
                fragment.setArguments(packet);
                displayFragment(fragment);
            } else if (fragment_byID instanceof ImageGridFragment) {
                fragment = new GalleryDetailsDisplay();
                Bundle packet = new Bundle();
                packet.putString("USER_ID", userId);
                fragment.setArguments(packet);
                displayFragment(fragment);
            } else {
                fragment = new DateWiseAlbumDisplay();
                Bundle packet = new Bundle();
                packet.putString("USER_ID", userId);
                fragment.setArguments(packet);
                displayFragment(fragment);
            }
        }


    }
}
