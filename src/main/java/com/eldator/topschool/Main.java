/*
 * Main is the home activity. It reads the user id and the push-message flags from the launching
 * intent, then fills a custom action bar and a drawer profile panel from the local student and
 * config stores, downloading the profile picture when no copy is found on the SD card. It turns
 * drawer rows and a few negative codes into screens through displayScreen, either by swapping a
 * fragment into frame_container or by starting another activity. Several AsyncTask inner classes
 * do network work off the UI thread, and in onPostExecute they write their results into the
 * TopSchoolAppContext application object and switch screens. userId, schoolToast, confighelper and
 * the drawer views are set in onCreate and read by most later paths, so onCreate must complete
 * before any of them is used.
 */
package com.eldator.topschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.articles.ArticlesWebView;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.DrawerCustomAdapter;
import com.eldator.topschool.drawer.DrawerItem;
import com.eldator.topschool.eventcalender.EventCalenderMainScreen;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesPackageDetails;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.menu.AboutUsClass;
import com.eldator.topschool.menu.About_School_WebView;
import com.eldator.topschool.menu.AppHelp;
import com.eldator.topschool.menu.AttendanceWebViewActivity;
import com.eldator.topschool.menu.CalenderWebViewActivity;
import com.eldator.topschool.menu.CreateNotes;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.menu.FeedbackScreen;
import com.eldator.topschool.menu.GPSWebView;
import com.eldator.topschool.menu.GalleryMenuDisplay;
import com.eldator.topschool.menu.HelpTutorial;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreenOffline;
import com.eldator.topschool.notification.NotificationMainScreenOnline;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.results.ResultScreen;
import com.eldator.topschool.settings.SettingsActivity;
import com.eldator.topschool.timetable.TimeTableclass;
import com.eldator.topschool.trackr.TrackSchoolBusScreen;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

@SuppressWarnings("ALL")
public class Main extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Both titles start as the activity title; after that mTitle follows every call to the
     * overridden setTitle and is re-applied by the drawer open and close callbacks.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ImageView actionBarProfilePic;
    private ImageView profilePic;
    private ImageView actionBarSchoolLogo;

    /**
     * The drawer adapter shows dataList, and the position of a tapped row is passed unchanged to
     * displayScreen.
     */
    DrawerCustomAdapter adapter;
    StudentDBHelper studentHelper;
    StudentBean studentBean;
    String userId;
    LinearLayout drawerll;
    TextView profilename, studentMobileNo, studentClass, studentDiv, studentAcdemics;

    ConfigHelper confighelper;
    ConfigBean configBean;
    TopSchoolToast schoolToast;
    Fragment fragment = null;
    TextView actioBarSchoolName;
    /**
     * Holds the progress dialog shown by the most recent getMenuDetailFromServer or
     * getSchoolWebsite task; a newer task overwrites it, and getMenuDetailFromServer reads it back
     * to dismiss the dialog.
     */
    WeakReference dialogRefrence;
    /**
     * Set true by the first back press that shows the exit toast and cleared by a runnable posted
     * 2000 ms later; while it is true, the next back press goes to the exit or switch-user path.
     */
    private boolean dobleBackPress = false;
    List<DrawerItem> dataList;
    ConfigBean configbean;

    ImageButton drawerBtn;
    HashMap<String, Bitmap> userProfilePicHashMap;
    int updateFlag = 0;

    /**
     * Start as empty strings, but getStringExtra returns null for an absent key, so every
     * comparison puts the literal first ("X".equals(field)) and is simply false for null.
     */
    String fromGCM = "", fromFeedback = "", fromHelp = "", fromCalendar = "", type = "";
    ArrayList<StudentBean> studenDetails;
    String currentLanguage = "";
    SharedPreferences sharedPreferences;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The inflated layout becomes the whole action bar: the built-in title is hidden and the
        // icon is replaced by a transparent drawable, so only the custom views show.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
        ActionBar customActionBar = getSupportActionBar();
        customActionBar.setDisplayUseLogoEnabled(false);
        customActionBar.setDisplayShowCustomEnabled(true);
        customActionBar.setCustomView(actionBarLayout);
        customActionBar.setDisplayShowTitleEnabled(false);
        customActionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        customActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
        // These ids belong to the custom action bar layout; the activity's findViewById reaches
        // them because setCustomView has already attached that layout to the window.
        actionBarProfilePic = (ImageView) findViewById(R.id.actionbar_profile_pic);
        actionBarSchoolLogo = (ImageView) findViewById(R.id.actiobar_school_icon);
        actioBarSchoolName = (TextView) findViewById(R.id.actionbar_school_name_text);
        drawerBtn = (ImageButton) findViewById(R.id.custom_drawer_btn);
        drawerBtn.setVisibility(View.VISIBLE);
        actionBarProfilePic.setVisibility(View.VISIBLE);
        dataList = new ArrayList<>();
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.profile_listview);
        // A toast helper without a user id is built first so the object exists even if reading the
        // intent fails; it is replaced once USER_ID is known.
        schoolToast = new TopSchoolToast(getApplicationContext());
        confighelper = new ConfigHelper(getApplicationContext());
        drawerll = (LinearLayout) findViewById(R.id.drawerll);
        profilename = (TextView) findViewById(R.id.profile_name);
        studentMobileNo = (TextView) findViewById(R.id.profile_mobileinfo);
        studentClass = (TextView) findViewById(R.id.profile_classinfo);
        studentDiv = (TextView) findViewById(R.id.profile_Divinfo);
        studentAcdemics = (TextView) findViewById(R.id.profile_Acdemicsinfo);
        profilePic = (ImageView) findViewById(R.id.student_profile_pic);

        Intent i = getIntent();
        try {
            // userId can end up null when the extra is missing, and several displayScreen branches
            // check for that before using it.
            userId = i.getStringExtra("USER_ID");
            schoolToast = new TopSchoolToast(getApplicationContext(), userId);
            try {
                fromGCM = i.getStringExtra("FROM_GCM");
                type = i.getStringExtra("NotificationType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fromFeedback = i.getStringExtra("FROM_FEEDBACK");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("before wifi check", "Checked log");
        // The update check is considered only when Utility.getInternetStatus reports WIFI or
        // MOBILE; the status is queried once for each comparison.
        if(("WIFI".equals(Utility.getInternetStatus(Main.this)) || "MOBILE".equals(Utility.getInternetStatus(Main.this)))) {
            if("com.eldator.topschool_customer".equals("com.eldator.topschool")){
                // The updater reads a JSON description of the latest build, offers no "do not show
                // again" handler and cannot be dismissed by cancelling.
                final AppUpdater appUpdater = new AppUpdater(this)
                        .setUpdateFrom(UpdateFrom.JSON)
                        .setUpdateJSON("http://updates.vendor.example/plugins/restapi/staff_list/config.json")
                        .setButtonDoNotShowAgainClickListener(null)
                        .setIcon(R.drawable.topschool_app_icon)
                        .setCancelable(false);
                appUpdater.start();
            }
        }

        try {
            // A notification launch that restores saved state opens the notification screen here,
            // while a fresh notification launch is handled after the drawer is wired below, so
            // each path starts that screen once; a feedback launch opens the feedback fragment
            // whatever the saved state.
            if ("GCM_MESSAGE".equals(fromGCM) && savedInstanceState != null) {
                displayScreen(-2);

            }if ("GCM_FEEDBACK_MESSAGE".equals(fromFeedback)) {
                displayScreen(-3);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
        studentHelper = new StudentDBHelper(getApplicationContext());
        studentBean = new StudentBean();
        try {
            // If the lookup throws, the empty bean from the line above is kept; if it returns
            // null, the whole profile block below is skipped.
            studentBean = studentHelper.fetchRecordByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigBean configBeanAnother = new ConfigBean();
        // Read once, up front; its value, "male" or "female", picks the default action bar picture
        // further down when no cached profile picture exists.
        configBeanAnother = confighelper.fetchRecordsByProprtyType(userId + "_" + Constants.GENDER_DETAILS);
        if (studentBean != null) {
            String userName;

            // The avatar field holding the literal text "null" means the student has no picture,
            // so only the cached school icon is loaded; any other value is taken as a picture path
            // or URL.
            if ("null".equals(studentBean.getStudentAvtar())) {
                userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
                String folderName = userName + " School Icon";
                // Cached images live in a folder named "<userName> School Icon"; the first bitmap
                // found is used for both the drawer picture and the action bar logo.
                ArrayList<Bitmap> fromSdcard = Utility.getFromSdcard(folderName, userId);
                if (fromSdcard != null && fromSdcard.size() != 0) {
                    profilePic.setImageBitmap(fromSdcard.get(0));
                    Drawable d = new BitmapDrawable(getResources(), fromSdcard.get(0));
                    actionBarSchoolLogo.setImageBitmap(fromSdcard.get(0));
                    actionBarSchoolLogo.setVisibility(View.VISIBLE);

                    HashMap<String, Bitmap> schooliconHashMap = new HashMap<>();
                    // The application-wide map is keyed by userId; an icon already stored for this
                    // user is kept, and a missing map is created with this single entry.
                    schooliconHashMap = ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
                    if (schooliconHashMap != null) {
                        Bitmap schoolIcon = schooliconHashMap.get(userId);
                        if (schoolIcon == null) {
                            schooliconHashMap.put(userId, fromSdcard.get(0));
                            ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
                        }
                    } else {
                        HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
                        schoolIconHashMap.put(userId, fromSdcard.get(0));
                        ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
                    }

                }
            } else {
                String accessUrl = Utility.createDynamicURL(getApplicationContext(), userId);
                String profileDP_Url;
                ConfigBean configBeanProfile = new ConfigBean();
                ConfigHelper helper = new ConfigHelper(Main.this);
                // When the CALL_PROFILE_PIC_UPDATE record for this user is "true", the picture is
                // downloaded even if a copy is cached, so two downloads can run and both write the
                // same two image views.
                configBeanProfile = helper.fetchRecordsByProprtyType(userId + "_" + Constants.CALL_PROFILE_PIC_UPDATE);


                if (configBeanProfile.getValue() != null) {
                    if (configBeanProfile.getValue().equals("true")) {

                        // An avatar that contains the S3 constant or the file-host string is used
                        // as a full URL; otherwise it is relative and is appended to the per-user
                        // base, e.g. "pics/12.jpg" becomes accessUrl + "pics/12.jpg".
                        if (studentBean.getStudentAvtar().contains(Constants.AMAZON_S3_URL) || studentBean.getStudentAvtar().contains("files.vendor.example")) {

                            profileDP_Url = studentBean.getStudentAvtar();

                        } else {
                            profileDP_Url = accessUrl + studentBean.getStudentAvtar();

                        }
                        new getProfilePicFromServer(profileDP_Url, getApplicationContext(), userId).execute();
                    }
                }

                if (studentBean.getStudentAvtar().contains(Constants.AMAZON_S3_URL) || studentBean.getStudentAvtar().contains("files.vendor.example")) {

                    profileDP_Url = studentBean.getStudentAvtar();

                } else {
                    profileDP_Url = accessUrl + studentBean.getStudentAvtar();

                }
                userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
                String folderName = userName + " Profile Pic";
                // A cached "<userName> Profile Pic" image is shown straight away; the server is
                // asked only when that folder gives no bitmap.
                ArrayList<Bitmap> fromSdcard = Utility.getFromSdcard(folderName, userId);
                if (fromSdcard != null && fromSdcard.size() != 0) {
                    profilePic.setImageBitmap(fromSdcard.get(0));
                    actionBarProfilePic.setImageBitmap(fromSdcard.get(0));
                } else {
                    new getProfilePicFromServer(profileDP_Url, getApplicationContext(), userId).execute();

                }


            }
            // This school-icon step runs for both avatar cases, so for a "null" avatar the icon is
            // read twice; the map insert stays guarded against overwriting.
            try {
                userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
                String folderName = userName + " School Icon";
                ArrayList<Bitmap> fromSdcard = Utility.getFromSdcard(folderName, userId);
                if (fromSdcard != null && fromSdcard.size() != 0) {
                    Drawable d = new BitmapDrawable(getResources(), fromSdcard.get(0));
                    actionBarSchoolLogo.setImageBitmap(fromSdcard.get(0));
                    actionBarSchoolLogo.setVisibility(View.VISIBLE);


                    HashMap<String, Bitmap> schooliconHashMap = new HashMap<>();
                    schooliconHashMap = ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
                    if (schooliconHashMap != null) {
                        Bitmap schoolIcon = schooliconHashMap.get(userId);
                        if (schoolIcon == null) {
                            schooliconHashMap.put(userId, fromSdcard.get(0));
                            ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
                        }
                    } else {
                        HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
                        schoolIconHashMap.put(userId, fromSdcard.get(0));
                        ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
                    }

                }
                try {
                    String folderName1 = userName + " Profile Pic";
                    // Fallback order for the action bar picture: cached profile picture, then the
                    // gendered default drawable, then hidden for any other gender value; with no
                    // gender record it uses the first school icon, and an empty icon list throws
                    // there and is swallowed by the catch below.
                    ArrayList<Bitmap> fromSdcard1 = Utility.getFromSdcard(folderName1, userName);
                    if (fromSdcard1 != null && fromSdcard1.size() != 0) {
                        actionBarProfilePic.setImageBitmap(fromSdcard1.get(0));
                    } else {

                        if (configBeanAnother.getValue() != null) {

                            if (configBeanAnother.getValue().equals("male")) {
                                actionBarProfilePic.setImageResource(R.drawable.default_profilepic_boy);
                            } else if (configBeanAnother.getValue().equals("female")) {
                                actionBarProfilePic.setImageResource(R.drawable.default_profilepic_girl);
                            } else {
                                actionBarProfilePic.setVisibility(View.GONE);
                            }
                        } else {
                            actionBarProfilePic.setImageBitmap(fromSdcard.get(0));
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // String concatenation turns a null getter result into the text "null", e.g. "Div:
            // null".
            profilename.setText("Name: " + studentBean.getFirastname());
            studentMobileNo.setText("Mob: " + studentBean.getMobileNo());
            studentClass.setText("Class: " + studentBean.getClassName());
            studentDiv.setText("Div: " + studentBean.getDivName());
            studentAcdemics.setText("Year: " + studentBean.getAcademicsDetails());

        }

        // The order of this list must match the numeric branches in displayScreen, because the
        // tapped row index is used as the screen code.
        dataList = Utility.getDefaultmenuList(Main.this);
        confighelper = new ConfigHelper(getApplicationContext());
        configBean = new ConfigBean();
        adapter = new DrawerCustomAdapter(this, R.layout.drawer_list_item, dataList);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The toggle syncs the drawer indicator with the drawer state; both callbacks set the
        // plain title and then overwrite it at once with the same title wrapped in white HTML.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);

                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">"
                        + mTitle + "</font>"));

                // Makes the framework rebuild the options menu through onPrepareOptionsMenu when
                // the drawer closes.
                invalidateOptionsMenu();
                mDrawerToggle.syncState();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
                getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">"
                        + mTitle + "</font>"));
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Only a fresh start adds a first screen: a push-message launch opens notifications,
        // otherwise the dashboard opens only if a USER_CREDINTIALS record exists. After recreation
        // the fragment manager restores the existing fragment instead.
        if (savedInstanceState == null) {
            if ("GCM_MESSAGE".equals(fromGCM)) {
                displayScreen(-2);
            } else {
                configBean = confighelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
                if (Constants.USER_CREDINTIALS.equals(configBean.getPropertyType())) {
                    displayScreen(-1);
                }
            }

        }


        // The built-in home icon is hidden, so this custom button is the visible way to open and
        // close the drawer panel drawerll.
        drawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(drawerll)) {
                    mDrawerLayout.closeDrawer(drawerll);
                } else {
                    mDrawerLayout.openDrawer(drawerll);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {

        // The title and the truncated school name are reset on every back press, before the code
        // decides where back leads.
        setTitle("TopSchool");
        updateFlag = 1;
        setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
        // With the drawer open, back only closes it; no fragment change and no exit count happen.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            Fragment fragment = null;
            String Curr_tag = null;

            mDrawerLayout.closeDrawers();
            // displayScreen and this method commit under "Back_Fragment", so these lookups match
            // only fragments committed under the other two tags.
            Fragment curr = getSupportFragmentManager().findFragmentByTag("Tag");
            Fragment onlinefess = getSupportFragmentManager().findFragmentByTag("Online_Fees_Fragment");


            if (curr != null) {
                Curr_tag = curr.getTag();
                // Going back from a fragment tagged "Tag" returns to the gallery list; any other
                // match returns to the dashboard.
                if (Curr_tag == "Tag") {
                    setTitle("Gallery");

                    fragment = new GalleryMenuDisplay();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    fragment.setArguments(bundle);

                } else {
                    setTitle("TopSchool");
                    setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));

                    fragment = new DashBoard();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    fragment.setArguments(bundle);

                }

            } else if (onlinefess != null) {
                // Going back from the online fees fragment returns to the package list, which
                // expects the key "USERID" rather than "USER_ID".
                if (onlinefess.getTag().equals("Online_Fees_Fragment")) {
                    setTitle("Fees");
                    fragment = new FeesPackageDetails();
                    Bundle bundle = new Bundle();
                    bundle.putString("USERID", userId);
                    fragment.setArguments(bundle);
                }

            } else {
                setTitle("TopSchool");

                setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
                fragment = new DashBoard();
                Bundle bundle = new Bundle();
                bundle.putString("USER_ID", userId);
                fragment.setArguments(bundle);

            }

            // The current back stack entry is popped and the chosen screen replaces the container
            // with a fade. This runs before the exit check, so even the exit path commits a new
            // fragment first.
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame_container, fragment, "Back_Fragment").commit();
            }

            // A second press within the window asks whether to switch user when more than one
            // credential record is stored, and finishes outright when there is only one; a null
            // list does nothing.
            if (dobleBackPress) {

                ArrayList<ConfigBean> configList = confighelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
                if (configList != null) {
                    if (configList.size() > 1) {
                        new AlertDialog.Builder(this)
                                .setTitle("Switch User")
                                .setMessage("Do you want to Switch User ?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // CLEAR_TOP with NEW_TASK starts a login screen on top of
                                        // a cleared stack, and this activity then finishes itself.
                                        Intent i = new Intent(getApplicationContext(), LogInScreen.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();


                                    }
                                }).setNegativeButton("No,EXIT", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                onStop();
                                return;
                            }
                        }).show();

                    } else {
                        finish();
                        onStop();

                    }
                }
            } else {
                // The first press arms the exit only outside the "Tag" case, but the 2000 ms reset
                // is posted every time. Example: press at 0 s arms it, a press at 1.5 s takes the
                // exit path, a press at 2.5 s shows the toast again.
                if (Curr_tag != "Tag") {
                    dobleBackPress = true;
                    schoolToast.showToast("Press BACK again for Exit", Constants.SUCESS, userId);
                    schoolToast.show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dobleBackPress = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        @SuppressWarnings("deprecation") boolean drawerOpen = mDrawerLayout.isDrawerOpen(drawerll);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the drawer indicator match whether the drawer was left open
        // or closed.
        mDrawerToggle.syncState();
    }

    /**
     * Overrides the activity title so every caller's title goes to the support action bar in white
     * and is remembered in mTitle for the drawer callbacks.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">"
                + mTitle + "</font>"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Passes the raw row index, so drawer row n opens screen code n in displayScreen.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            displayScreen(position);

        }
    }


    /**
     * Codes: -1 dashboard, -2 notifications from a push message, -3 feedback from a push message,
     * 0 to 16 drawer rows. Fragment branches only set the local fragment and share the commit at
     * the end; activity branches start an intent and leave fragment null; codes 2 and 5 start a
     * task whose onPostExecute switches screens later.
     */
    public void displayScreen(int position) {
        Intent intent;
        Fragment fragment = null;

        if (position == -1) {
            fragment = new DashBoard();
            Bundle bundle = new Bundle();
            bundle.putString("USER_ID", userId);
            fragment.setArguments(bundle);

        } else if (position == -2) {

            // Codes -2 and 0 behave the same: with a connected Wi-Fi or mobile network the online
            // notification screen opens, otherwise a toast and the offline screen.
            if (userId != null) {

                boolean netConn = getInternetStatus();

                if (netConn) {

                    intent = new Intent(this, NotificationMainScreenOnline.class);
                    intent.putExtra("USER_ID", userId);
                    startActivity(intent);
                } else {
                    schoolToast.showToast("Your Offline ", Constants.FAILURE);
                    schoolToast.show();
                    intent = new Intent(this, NotificationMainScreenOffline.class);
                    intent.putExtra("USER_ID", userId);
                    startActivity(intent);
                }


            } else {
                schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
                schoolToast.show();
            }

        } else if (position == -3) {

            fragment = new FeedbackScreen();
            Bundle bundleFromGCM = new Bundle();
            bundleFromGCM.putString("USER_ID", userId);
            fragment.setArguments(bundleFromGCM);

        } else if (position == 0) {

            if (userId != null) {

                boolean netConn = getInternetStatus();

                if (netConn) {

                    intent = new Intent(this, NotificationMainScreenOnline.class);
                    intent.putExtra("USER_ID", userId);
                    startActivity(intent);
                } else {
                    schoolToast.showToast("Your Offline ", Constants.FAILURE);
                    schoolToast.show();
                    intent = new Intent(this, NotificationMainScreenOffline.class);
                    intent.putExtra("USER_ID", userId);
                    startActivity(intent);
                }


            } else {
                schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
                schoolToast.show();
            }

        } else if (position == 1) {
            // The notes fragment receives no arguments, unlike the other fragments here.
            fragment = new CreateNotes();

        } else if (position == 2) {

            if (userId != null) {

                boolean netConn = Utility.getInternetStatusboolean(getApplicationContext());

                if (netConn) {
                    // Fees need a download first; the task stores the fees list in the application
                    // object and then opens FeesPackageDetails.
                    new getMenuDetailFromServer(userId, Constants.FEES_FUNCTION_NAME, getApplicationContext()).execute();
                } else {
                    schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                    schoolToast.show();
                }

            } else {
                schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
                schoolToast.show();
            }

        } else if (position == 3) {
            intent = new Intent(this, AttendanceWebViewActivity.class);
            intent.putExtra("USER_ID", userId);
            startActivity(intent);
            mDrawerLayout.closeDrawers();
        } else if (position == 4) {


            // Holidays are checked only for connectivity; userId is passed even when it is null.
            boolean netConn = Utility.getInternetStatusboolean(getApplicationContext());

            if (netConn) {
                fragment = new HolidayClass();
                Bundle bundle = new Bundle();
                bundle.putString("USER_ID", userId);
                fragment.setArguments(bundle);
                setTitle("Holidays");

            } else {
                schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                schoolToast.show();
            }


        } else if (position == 5) {

            if (userId != null) {
                boolean netConn = Utility.getInternetStatusboolean(getApplicationContext());

                if (netConn) {
                    new getMenuDetailFromServer(userId, Constants.TIME_TABLE_FUNCTION, getApplicationContext()).execute();
                } else {
                    schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                    schoolToast.show();
                }
            } else {
                schoolToast.showToast("Something Went Wrong...", Constants.FAILURE);
                schoolToast.show();
            }
        } else if (position == 6) {
            mDrawerLayout.closeDrawers();
            boolean netConn = Utility.getInternetStatusboolean(getApplicationContext());
            if (netConn) {
                fragment = new ExamResultMainScreen();
                Bundle bundle = new Bundle();
                // The results screen reads its user id under "USERID".
                bundle.putString("USERID", userId);
                fragment.setArguments(bundle);
                setTitle("Results");
            } else {
                schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                schoolToast.show();
            }
        } else if (position == 7) {
            intent = new Intent(this, CalenderWebViewActivity.class);
            intent.putExtra("USER_ID", userId);
            startActivity(intent);
            mDrawerLayout.closeDrawers();

        } else if (position == 8) {
            intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("USER_ID", userId);
            startActivity(intent);
            mDrawerLayout.closeDrawers();

        } else if (position == 9) {

            // Resolved before the dialog so the positive-button handler can build the school icon
            // folder name; the handler also resolves its own copy.
            String userName;
            userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);

            View checkBoxView = View.inflate(this, R.layout.checkbox_to_delete_media, null);
            final CheckBox mediaDeleteCheckbox = (CheckBox) checkBoxView.findViewById(R.id.delet_media);
            mediaDeleteCheckbox.setText("Delete Media From Phone");


            new AlertDialog.Builder(this)
                    .setTitle("Log Out")
                    .setView(checkBoxView)
                    .setMessage("Do you really want to Complete Logout?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Logout removes the user's config rows, student details, rows scoped
                            // by "<userName>_" and "<userId>_" property types, user details and
                            // notifications, then stores DISPLAY_OTP_SCREEN as "false". An
                            // exception skips the remaining steps, but the toast, the login screen
                            // and the server call still follow.
                            ConfigHelper configHelper = new ConfigHelper(getApplicationContext());

                            try {


                                StudentDBHelper studentHelper = new StudentDBHelper(Main.this);
                                String userName;
                                userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
                                ConfigBean configBean = configHelper.fetchRecordsByProperty(userName);

                                configHelper.deleteRecord(configBean.getProperty());

                                studentHelper.deletStudentDetails(userId);
                                configHelper.deleteRecordByPropertyTyape(userName + "_" + Constants.SCHOOL_AND_USERNAME);
                                configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.GALLERY_INFO);
                                configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.ALBUM_DETAILS);
                                configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.PAID_FEES_DETAILS);
                                configHelper.deleteRecordByPropertyTyape(userName);
                                configHelper.deleteUserDetails(userName);

                                NotificationDBHelper notificationHelper = new NotificationDBHelper(getApplicationContext());
                                notificationHelper.deleteAllNotificationsOnLogout(userId);
                                ConfigBean configbean_flag = new ConfigBean();
                                configbean_flag.setProperty(Constants.DISPLAY_OTP_SCREEN);
                                configbean_flag.setValue("false");
                                configbean_flag.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
                                configHelper.addConfiguration(configbean_flag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            Toast.makeText(getApplicationContext(), "Logout Successfully", Toast.LENGTH_SHORT).show();

                            String s = null;
                            s = userName + " School Icon";


                            String path;
                            File SDCardRoot;

                            if (mediaDeleteCheckbox.isChecked()) {

                                SDCardRoot = Environment.getExternalStorageDirectory();
                                path = SDCardRoot.toString();
                            }

                            configBean = new ConfigBean();
                            // The push id is read before finish() and handed to the task, which
                            // keeps its own copies of both ids and shows its toasts on the
                            // application context, so it still works after this activity has
                            // finished.
                            configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
                            Intent i = new Intent(getApplicationContext(), LogInScreen.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);

                            finish();

                            new sendLogoutdetails(userId, configBean.getValue()).execute();


                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();


        } else if (position == 10) {
            fragment = new AboutUsClass();
        } else if (position == 11) {
            fragment = new HelpTutorial();
            Bundle bundle = new Bundle();
            bundle.putString("HELP", Constants.APP_HELP_VALUE);
            fragment.setArguments(bundle);
        } else if (position == 12) {
            // NO_ANIMATION suppresses the default transition, and overridePendingTransition then
            // applies the slide.
            Intent i = new Intent(getApplicationContext(), AppHelp.class);
            i.putExtra("flag", "Main_Screen");
            i.putExtra("USER_ID", userId);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            mDrawerLayout.closeDrawers();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } else if (position == 13) {
            // The articles screen gets only the back-press flag, with no user id.
            intent = new Intent(this, ArticlesWebView.class);
            intent.putExtra("BACK_PRESS_FLAG", "FROM_MAINSCREEN");
            startActivity(intent);
        } else if (position == 14) {
            intent = new Intent(this, GPSWebView.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("BACK_PRESS_FLAG", "FROM_MAINSCREEN");
            startActivity(intent);
        } else if (position == 15) {
            intent = new Intent(this, About_School_WebView.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("BACK_PRESS_FLAG", "FROM_MAINSCREEN");
            startActivity(intent);
        } else if (position == 16) {
            // A language pick restarts this activity through setLocale.
            langChange();
        }

        // Shared commit for the fragment branches: the top back stack entry is popped, the
        // container is replaced under "Back_Fragment", row 0 is checked and the drawer closes; the
        // two Crashlytics keys record reaching the start and the end of this block.
        if (fragment != null) {
            Crashlytics.setString("Fragment Not Null", "inside condition");
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame_container, fragment, "Back_Fragment").commit();

            // update selected item, then close the drawer
            mDrawerList.setItemChecked(0, true);
            mDrawerList.setSelection(0);
            mDrawerLayout.closeDrawer(drawerll);
            Crashlytics.setString("Fragment Not Null", "at the end");

        }

    }

    /**
     * The sync, calendar view and pay-online items are hidden on this screen; returning true still
     * lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem sync_img = menu.findItem(R.id.sync_images);
        MenuItem month_agenda = menu.findItem(R.id.cal_agenda_view);
        MenuItem month_view = menu.findItem(R.id.cal_month_view);
        MenuItem gallery_pay_fees_online = menu.findItem(R.id.pay_fees_online);
        sync_img.setVisible(false);
        month_agenda.setVisible(false);
        month_view.setVisible(false);
        gallery_pay_fees_online.setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(drawerll)) {
                mDrawerLayout.closeDrawer(drawerll);
            } else {
                mDrawerLayout.openDrawer(drawerll);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * actionBartitle must be non-null: Crashlytics records it and substring is called on it, so
     * null throws here.
     */
    public void setActionBarTitle(String actionBartitle) {

        Crashlytics.setString("SetActionBarTitle :- title", actionBartitle);

        int charactersLimit = 15;
        // Keeps at most 15 characters and adds "..." only when the title was longer. Example:
        // "Springfield High School" has 23 characters and shows as "Springfield Hig...", while
        // "Green Valley" shows whole; the " TopSchool " text is replaced straight after.
        String yourFinalString = actionBartitle.substring(0, Math.min(actionBartitle.length(), charactersLimit));
        actioBarSchoolName.setText(" TopSchool ");

        if (actionBartitle.length() <= charactersLimit) {
            actioBarSchoolName.setText(yourFinalString);
        } else {
            actioBarSchoolName.setText(yourFinalString + "...");
        }
    }

    // function to compare the appversion name
    public static int compareVersions(String v1, String v2) {
        // Splits on literal dots and compares components as integers up to the shorter length,
        // returning 1 at the first difference and 0 when all shared components match. Examples:
        // ("1.2.3", "1.10") gives 1, ("2.0", "2.0.5") gives 0, ("1.3", "1.2") also gives 1, so the
        // result tells only whether they differ; a non-numeric component throws
        // NumberFormatException.
        String[] components1 = v1.split("\\.");
        String[] components2 = v2.split("\\.");

        int length = Math.min(components1.length, components2.length);
        for (int i = 0; i < length; i++) {
            Integer minVal1 = new Integer(components1[i]);
            Integer minVal2 = Integer.parseInt(components2[i]);

            if (minVal1.compareTo(minVal2) != 0) {
                return 1;
            }
        }
        return 0;

    }

    /**
     * Downloads one bitmap on a background thread; on success it caches it in the application map
     * by userId, saves it through Utility.saveProfilePicInSDCard and shows it in both image views.
     * A MalformedURLException or a null bitmap leaves the views unchanged.
     */
    private class getProfilePicFromServer extends AsyncTask<String, Void, String> {
        Bitmap userProfilePic;
        HashMap<String, Bitmap> userprofilePicHashmap;
        WebServiceComunicator wbsCommunicator;
        String url;
        String userId;
        Context mContext;

        getProfilePicFromServer(String userpicurl, Context mContext, String userId) {
            this.url = userpicurl;
            this.mContext = mContext;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The communicator is created on the UI thread before doInBackground uses it.
            wbsCommunicator = new WebServiceComunicator(mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                userProfilePic = wbsCommunicator.getProfilePicFromServer(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (userProfilePic != null) {
                userprofilePicHashmap = ((TopSchoolAppContext) mContext.getApplicationContext()).getUserprofilePichashmap();
                // A missing map is created here and written back to the application object at the
                // end, so the first download also creates the cache.
                if (userprofilePicHashmap == null) {
                    userprofilePicHashmap = new HashMap<>();
                    userprofilePicHashmap.put(userId, userProfilePic);
                } else {
                    userprofilePicHashmap.put(userId, userProfilePic);
                }

                Utility.saveProfilePicInSDCard(Main.this, userProfilePic,userId);

                profilePic.setImageBitmap(userProfilePic);
                actionBarProfilePic.setImageBitmap(userProfilePic);

                ((TopSchoolAppContext) mContext.getApplicationContext()).setUserprofilePichashmap(userprofilePicHashmap);
            }
        }
    }

    /**
     * Tells the server that this user and push id logged out; the school id is looked up on the UI
     * thread in onPreExecute.
     */
    private class sendLogoutdetails extends AsyncTask<String, Void, String> {
        WebServiceComunicator webSCommunicator;
        ProgressDialog dialog;
        String response;
        String userId, gcmId;
        String schoolId = "";

        public sendLogoutdetails(String userId, String gcmId) {
            this.userId = userId;
            this.gcmId = gcmId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
            webSCommunicator = new WebServiceComunicator(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... params) {
            response = webSCommunicator.sendlogoutdetails(userId, gcmId, schoolId);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact text "true" counts as success; null or any other reply shows the
            // failure toast.
            if ("true".equals(response)) {
                Toast.makeText(getApplicationContext(), "User Logout Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Problem in User Logout......", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds a location client with empty callbacks, starts connect() without waiting for it, and
     * asks whether the device settings allow high-accuracy location; when the user can fix the
     * settings, the system dialog is shown.
     */
    public void turnOnGPS() {
        GoogleApiClient googleApiClient = null;

        googleApiClient = new GoogleApiClient.Builder(Main.this)
                .addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).
                        addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                            }
                        }).build();
        googleApiClient.connect();


        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requests every 30 000 ms (30 s), and accepts updates as often as every 5 000 ms (5 s).
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow makes the resolution show the enable-location dialog directly.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // startResolutionForResult opens the system dialog with request code 0;
                    // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE take no action.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(Main.this, 0);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }

            }
        });


    }


    /**
     * Public so a caller can hide the action bar profile picture, for example while showing a
     * screen where it does not apply.
     */
    public void cutomiseActionOnFragment() {
        actionBarProfilePic.setVisibility(View.GONE);
    }


    /**
     * type picks one web service call in doInBackground; its results are kept in fields and read
     * on the UI thread in onPostExecute, which switches to the matching screen.
     */
    public class getMenuDetailFromServer extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        WebServiceComunicator wsCommunicator;
        Fragment fragment;
        FragmentManager fragmentManager;
        String response = "";
        String schoolId = "";
        ArrayList<MessageBean> receivedList = new ArrayList<MessageBean>();
        ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();
        ArrayList<AttendenceBean> attendenceDetails = new ArrayList<AttendenceBean>();
        String user_Id, type, currenrAcad;
        Context mContext;
        String taskId;

        public getMenuDetailFromServer(String user_Id, String type, Context mCotext) {
            this.user_Id = user_Id;
            this.type = type;
            this.mContext = mCotext;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner layout replaces the dialog's content after show(); back presses and
            // outside touches cannot close it, so close_button or onPostExecute is the only way it
            // goes away.
            dialog = new ProgressDialog(Main.this);
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
            cancelButton.setClickable(true);
            // The close button turns the active Wi-Fi or mobile data off and back on 100 ms later,
            // then dismisses the dialog; the task itself is not cancelled, and its onPostExecute
            // still runs.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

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
            wsCommunicator = new WebServiceComunicator(Main.this.getApplicationContext());
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The notes type does no network work and falls straight through to onPostExecute.
                if (type.equals(Constants.MENU_CREATE_NOTES)) {

                } else {
                    schoolId = Utility.getSchoolIdDetails(mContext, user_Id);

                    if (type.equals(Constants.FEES_FUNCTION_NAME)) {
                        ConfigBean configBeanYear = new ConfigBean();
                        // The academic-year lookup uses the activity's userId rather than user_Id;
                        // displayScreen passes userId, so both hold the same value.
                        configBeanYear = confighelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                        currenrAcad = configBeanYear.getValue();
                        feesDetailList =  wsCommunicator.getFeesDetails(user_Id, type, schoolId,currenrAcad);
                    } else if (type.equals(Constants.ATTENDENCE_FUNCTION_NAME)) {
                        attendenceDetails = wsCommunicator.getAbsentDetails(user_Id, schoolId);
                    } else if (type.equals(Constants.FEEDBACK_MENU)) {
                        try {
                            // The return values of these calls are not kept in this task.
                            wsCommunicator.getFeedBackDetails(user_Id, schoolId);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals(Constants.TIME_TABLE_FUNCTION)) {
                        wsCommunicator.getTimeTableDetails(user_Id, schoolId);
                    } else if (type.equals(Constants.RESULT_FUNCTION)) {
                        wsCommunicator.getExamDetails(user_Id, schoolId);
                    } else if (type.equals(Constants.CALENDER_FUNCTION)) {
                        wsCommunicator.getCalederEventDetails(user_Id, schoolId);
                    } else if (type.equals(Constants.TRACK_BUS_FUN)) {
                        taskId = wsCommunicator.getTaskIdfromUserId(userId, schoolId);
                    }
                }
            } catch (JSONException e) {
                // Only these two checked exceptions are caught; after either one, the result
                // fields keep their initial values, e.g. the empty fees list.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The dialog is read back from the shared weak reference, which a later task may
                // have replaced, and it is dismissed only if it is showing.
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // receivedList is created non-null and never reassigned in this class, so this block
            // always runs.
            if (receivedList != null) {
                if (type.equals(Constants.FEES_FUNCTION_NAME)) {

                    ((TopSchoolAppContext) mContext.getApplicationContext()).setFeesDetailsList(feesDetailList);
                    fragment = new FeesPackageDetails();
                    Bundle bundle = new Bundle();
                    bundle.putString("USERID", userId);
                    fragment.setArguments(bundle);
                    setTitle("Fees");
                    mDrawerLayout.closeDrawer(drawerll);

                } else if (type.equals(Constants.ATTENDENCE_FUNCTION_NAME)) {
                    ((TopSchoolAppContext) mContext.getApplicationContext()).setAttendenceDetails(attendenceDetails);
                    Intent i = new Intent(Main.this, AttendanceList.class);
                    i.putExtra("USER_ID", user_Id);
                    startActivity(i);
                    setTitle("Attendence");

                } else if (type.equals(Constants.FEEDBACK_MENU)) {
                    // feedback needs no screen change here

                } else if (type.equals(Constants.TIME_TABLE_FUNCTION)) {
                    Intent i = new Intent(Main.this, TimeTableclass.class);
                    i.putExtra("USER_ID", user_Id);
                    Main.this.startActivity(i);
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    setTitle("Time Table");


                } else if (type.equals(Constants.RESULT_FUNCTION)) {
                    fragment = new ResultScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("USERID", user_Id);

                    fragment.setArguments(bundle);
                    setTitle("Results");


                } else if (type.equals(Constants.CALENDER_FUNCTION)) {
                    fragment = new EventCalenderMainScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("USERID", userId);
                    setTitle("Calender");
                    fragment.setArguments(bundle);

                } else if (type.equals(Constants.TRACK_BUS_FUN)) {
                    // A taskId of the literal text "null" means no bus task is running for this
                    // user, so only a toast is shown.
                    if (!taskId.equals("null")) {
                        fragment = new TrackSchoolBusScreen();
                        Bundle bundle = new Bundle();
                        bundle.putString("TASK_ID", taskId);
                        fragment.setArguments(bundle);
                    } else {
                        Toast.makeText(Main.this, "Driver is not live ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, user_Id);
                    schoolToast.show();
                }
            }

            // Unlike displayScreen, this commit neither pops the back stack nor sets a tag, so
            // onBackPressed's tag lookups do not find these fragments.
            if (fragment != null) {

                fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.frame_container, fragment).commit();

            }
        }
    }

    // to check the internet connection
    public boolean getInternetStatus() {
        // Checks every network reported by the deprecated getAllNetworkInfo, returning true when
        // any Wi-Fi or mobile network is connected; other network types such as Ethernet do not
        // count.
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager1 = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager1.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiDataAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileDataAvailable = true;
        }
        return wifiDataAvailable || mobileDataAvailable;
    }

    /**
     * Set by setLocale each time a language is applied.
     */
    Locale myLocale;

    public void langChange() {
        // The dialog index maps to a language code: 0 "en", 1 "hi", 2 "mr"; -1 means nothing is
        // preselected.
        final String[] language = {"English", "हिंदी", "मराठी"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose a language.");
        builder.setSingleChoiceItems(language, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    dialogInterface.dismiss();
                    setLocale("en");
                } else if (i == 1) {
                    dialogInterface.dismiss();
                    setLocale("hi");
                } else if (i == 2) {
                    dialogInterface.dismiss();
                    setLocale("mr");
                }
            }
        }).show();


    }

    public void setLocale(String lang) {
        // currentLanguage starts empty and this class never changes it, so each of the three codes
        // takes the first branch.
        if (!lang.equals(currentLanguage)) {
            myLocale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // The shared Resources configuration is updated, then this activity finishes and
            // restarts with the same intent, so USER_ID and the launch flags come along and the
            // layouts inflate again in the new locale.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            finish();
            startActivity(getIntent());
        } else {
            Toast.makeText(Main.this, "Language already selected!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the school's website link in the background and opens it with an ACTION_VIEW intent,
     * behind the same cancellable spinner used by getMenuDetailFromServer.
     */
    private class getSchoolWebsite extends AsyncTask<String, Void, String> {
        WebServiceComunicator webServiceComunicator;
        String userId, schoolId;
        ProgressDialog dialog;
        String websiteLink;

        public getSchoolWebsite(String userId, String schoolId) {
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Main.this);
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
            cancelButton.setClickable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    String newtworkEnabled = Utility.getInternetStatus(Main.this);

                    if ("WIFI".equals(newtworkEnabled)) {
                        Utility.enablewifiForDevice(Main.this, false);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(Main.this, true);

                            }
                        }, 100);

                    } else if ("MOBILE".equals(newtworkEnabled)) {
                        Utility.enableMobileDatForDevice(Main.this, false);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(Main.this, true);

                            }
                        }, 100);
                    }

                    dialog.dismiss();
                }
            });
            webServiceComunicator = new WebServiceComunicator(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... params) {
            websiteLink = webServiceComunicator.getWebsiteLink(userId, schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses this task's own dialog field rather than the shared weak reference.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(websiteLink));
            startActivity(intent);

        }
    }


}
