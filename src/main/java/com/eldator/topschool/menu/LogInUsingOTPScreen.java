/*
 * Runs the OTP step of login. It shows a two-minute countdown, takes a code that the user types or
 * that arrives by local broadcast, and checks that code with the server in a background task.
 * onCreate reads the school name, mobile number and GCM record from ConfigHelper and the device's
 * ANDROID_ID, and both the resend task and the verify task use them. After a successful check, the
 * DISPLAY_OTP_SCREEN flag is set to "false". Then, for each user in the reply, a profile fetch
 * that opens Main and a school-icon fetch that caches the logo and may add a launcher shortcut are
 * started. The broadcast receiver is registered only between onResume and onPause.
 */
package com.eldator.topschool.menu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInUsingOTPScreen extends AppCompatActivity {

    EditText entrOTP;
    Button signInBtn;
    /**
     * otpValue is re-read from the edit text on every attempt, so it always holds the latest input
     * and never a value kept from an earlier try.
     */
    String schoolName, deviceID, mobileNo, otpValue;
    /**
     * configbean_school is reused. onCreate loads the school-and-username record into it, and
     * VerifyOTPWithServer later replaces it with the school id record. configBean_gcm and
     * configbean_gcm differ only in case and are filled separately.
     */
    ConfigBean configBean_scooolId, configBean_mob, configBean_gcm, configbean_school, configbean_gcm;
    ConfigBean configBean_schoolname;
    ConfigHelper confighelper;
    TextView resendOtp, otpSentMsg;
    TextView mtimer;
    /**
     * Weak handle to the progress dialog of whichever outer-class task last ran onPreExecute.
     * ValidateLogInViaOTP and getUserDetailsByOTP both overwrite it and dismiss through it. The
     * icon and profile tasks declare their own field with this name, which hides this one inside
     * them.
     */
    WeakReference dialogRefrence;
    TopSchoolToast schoolToast ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_with_otp_layout);


        // getColor(int, Theme) exists only from API 23, so older devices keep the default action
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonBackground, null)));
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        entrOTP = (EditText) findViewById(R.id.OTP_edittext);
        signInBtn = (Button) findViewById(R.id.sign_in_btn_OTP);
        otpSentMsg = (TextView) findViewById(R.id.otp_sent_msg);
        resendOtp = (TextView) findViewById(R.id.otp_resend_btn);
        mtimer = (TextView) findViewById(R.id.Timer);

        confighelper = new ConfigHelper(getApplicationContext());
        schoolToast = new TopSchoolToast(getApplicationContext());
        mtimer.setVisibility(View.VISIBLE);


        /**
         * CountTimer used here 2 minute
         */
        long totalTimeCountInMilliseconds = 2 * 60 * 1000;
        // Ticks every 500 ms and shows minutes and seconds using integer division. For example,
        // 95,400 ms left gives 95 s, which shows as "01:35". The timer gates neither the sign-in
        // button nor the resend link; onFinish only hides the label.
        CountDownTimer countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            @SuppressLint({"DefaultLocale","SetTextI18n"})
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                mtimer.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));

            }
            public void onFinish() {
                mtimer.setVisibility(View.GONE);

            }
        };
        countDownTimer.start();

        // The new ConfigBean is replaced at once by the fetched record. getValue is then called on
        // whatever the fetch returns.
        configBean_scooolId = new ConfigBean();
        configBean_scooolId = confighelper.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO);
        String schoolId = configBean_scooolId.getValue();

        configbean_school = new ConfigBean();
        // The key is schoolId + "_" + SCHOOL_AND_USERNAME, so the stored school name is looked up
        // per school id.
        configbean_school = confighelper.fetchRecordsByProprtyType(schoolId + "_" + Constants.SCHOOL_AND_USERNAME);
        schoolName = configbean_school.getValue();

        configBean_mob = new ConfigBean();
        configBean_mob = confighelper.fetchRecordsByProprtyType(Constants.USER_MOBILE_NO);
        mobileNo = configBean_mob.getValue();

        configBean_gcm = new ConfigBean();
        // Only the bean is kept here. Its value is read later, when the resend link is clicked.
        configBean_gcm = confighelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
        // ANDROID_ID is sent as the device id in both the resend request and the verify request.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        otpSentMsg.setText("Your OTP has been sent to " + Html.fromHtml("<b>" + mobileNo + "</b>") + " mobile number.");

        // The resend link is made visible only when RESEND_OTP_FLAG has no value or is "false".
        // Once a resend has finished the flag is "true", so the link stays as the layout sets it
        // on later visits. Any exception here also leaves it as the layout sets it.
        try {
            ConfigBean configbean_resen = new ConfigBean();
            configbean_resen = confighelper.fetchRecordsByProprtyType(Constants.RESEND_OTP_FLAG);
            if (configbean_resen.getValue() == null || configbean_resen.getValue().equals("false"))
                resendOtp.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }


        // OR-ing in the underline flag keeps the paint flags the view already has.
        resendOtp.setPaintFlags(resendOtp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the GCM value from the bean loaded in onCreate at click time, without
                // fetching it again.
                ValidateLogInViaOTP validateLogIn = new ValidateLogInViaOTP(mobileNo, configBean_gcm.getValue(), schoolName, deviceID);
                validateLogIn.execute();


            }
        });


        // Stores DISPLAY_OTP_SCREEN as "true" every time this screen is created. It stays "true"
        // until getUserDetailsByOTP writes "false" after a successful check.
        ConfigBean configbean_otp = new ConfigBean();
        configbean_otp.setProperty(Constants.DISPLAY_OTP_SCREEN);
        configbean_otp.setValue("true");
        configbean_otp.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
        confighelper.addConfiguration(configbean_otp);
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the input. When offline, only the toast appears
                // and the OTP field is not checked.
                boolean netConn = Utility.getInternetStatusboolean(getApplicationContext());
                if (netConn) {
                    otpValue = entrOTP.getText().toString();
                    /**
                     * CHECK IF OTP IS BLANK OR NOT
                     */
                    if (!otpValue.equals("")) {
                      VerifyOTPWithServer();
                    } else {
                        entrOTP.setError("OTP Should not be Blank");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * Called both by the sign-in button and by the broadcast receiver. Each call re-fetches the
     * GCM and school id records and re-reads the edit text, so the receiver path sends the code it
     * has just written there. An empty input starts no task. schoolName and mobileNo are the
     * values loaded in onCreate.
     */
    public void VerifyOTPWithServer() {

        configbean_gcm = new ConfigBean();
        configbean_gcm = confighelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
        otpValue = entrOTP.getText().toString();

        configbean_school = new ConfigBean();
        // Overwrites configbean_school with the school id record. Its value is the schoolId
        // argument of the verify task.
        configbean_school = confighelper.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO);

        if (!otpValue.equals(""))
            new getUserDetailsByOTP(schoolName, mobileNo, configbean_gcm.getValue(), otpValue, configbean_school.getValue(), deviceID).execute();

    }


    @Override
    public void onResume() {
        // Listens for local broadcasts with action "otp". Unregistering in onPause keeps
        // registrations from piling up across resumes.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Expects a "message" extra whose first four characters are the code. For example, "1234 is
     * your code" gives "1234". A message shorter than four characters makes substring throw. The
     * code is put into the edit text before VerifyOTPWithServer is called because that method
     * reads the code from the field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to "otp"; this check ignores case.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                    Log.d("OTP Received :- ", "" + message);
                    String otp_msg = message.substring(0, 4);
                    entrOTP.setText(otp_msg);
                    VerifyOTPWithServer();
                   }


        }
    };

   /**
    * Any menu item, including the Up arrow, starts LogInScreen before the default handling runs.
    */
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i = new Intent(getApplicationContext(), LogInScreen.class);
        startActivity(i);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. LogInScreen is then started with two
        // marker extras whose keys equal their values.
        super.onBackPressed();
        Intent i = new Intent(LogInUsingOTPScreen.this, LogInScreen.class);
        i.putExtra("FROM_OTP_SCREEN", "FROM_OTP_SCREEN");
        i.putExtra("ALREADY_OTP", "ALREADY_OTP");
        startActivity(i);
    }

    /**
     * Asks the server to send the OTP again. doInBackground returns null, and the reply is kept in
     * respons for onPostExecute.
     */
    public class ValidateLogInViaOTP extends AsyncTask<String, Void, String> {

        String gcmId, schoolName, mobileNo, deviceId;
        String respons;
        ProgressDialog dialog;
        WebServiceComunicator webservicecommunicator;

        public ValidateLogInViaOTP(String mobileNo, String gcmId, String schoolName, String deviceId) {
            this.mobileNo = mobileNo;
            this.gcmId = gcmId;
            this.deviceId = deviceId;
            this.schoolName = schoolName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webservicecommunicator = new WebServiceComunicator(getApplicationContext());
            dialog = new ProgressDialog(LogInUsingOTPScreen.this);
            // Stores the dialog in the outer field, so the dismissal in onPostExecute goes through
            // that shared reference.
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {
            respons = webservicecommunicator.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, schoolName, gcmId, mobileNo, deviceId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissal happens only if the dialog is still referenced and showing. Any
                // exception here is logged and the rest of onPostExecute still runs.
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a "block" reply puts an error on the OTP field. Every other reply is silent
            // here.
            if (!"false".equals(respons)) {
                if ("block".equals(respons)) {
                    entrOTP.setError("User is blocked please contact school for details");
                }
            }
            // RESEND_OTP_FLAG is written as "true" whatever the reply was, then read back, which
            // hides the link. onCreate also keeps it hidden from then on, so the link allows a
            // single resend.
            ConfigBean configbean_resen = new ConfigBean();
            configbean_resen.setProperty(Constants.RESEND_OTP_FLAG);
            configbean_resen.setValue("true");
            configbean_resen.setPropertyType(Constants.RESEND_OTP_FLAG);
            confighelper.addConfiguration(configbean_resen);
            ConfigBean configBean_resnedflag = new ConfigBean();
            configBean_resnedflag = confighelper.fetchRecordsByProprtyType(Constants.RESEND_OTP_FLAG);
            if (configBean_resnedflag.getValue().equals("true")) {
                resendOtp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the entered code together with the school, phone, GCM, school id and device id. The
     * server reply is both returned and stored in response, and onPostExecute reads that field.
     */
    public class getUserDetailsByOTP extends AsyncTask<String, Void, String> {

        String schoolName, mobileNo, gcmId, OPTValue, schoolId, deviceId, response;
        Context mContext;

        WebServiceComunicator webcommuniocator;
        ProgressDialog dialog;

        public getUserDetailsByOTP(String schoolNmae, String mobileNo, String gcmId, String OPTValue, String schoolId, String deviceId) {
            this.schoolName = schoolNmae;
            this.mobileNo = mobileNo;
            this.gcmId = gcmId;
            this.OPTValue = OPTValue;
            this.schoolId = schoolId;
            this.deviceId = deviceId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LogInUsingOTPScreen.this);
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            webcommuniocator = new WebServiceComunicator(LogInUsingOTPScreen.this);

        }

        @Override
        protected String doInBackground(String... params) {

            response = webcommuniocator.getUserDetailsFromServerByOTP(Constants.VARIFY_USER_BY_OTP, schoolName, mobileNo, gcmId, OPTValue, schoolId, deviceId);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            ConfigBean configbean_otp ;
            // An empty reply shows the server-problem toast. A reply equal to the word false
            // wrapped in double quotes, quotes included, marks the OTP as wrong. Any other reply
            // is treated as success.
            if (!response.equals("") && response.length() != 0) {
                if (response.equals("\"false\"")) {
                    entrOTP.setError("Enter Correct OTP");
                } else {

                    // This local ConfigHelper hides the outer field for the rest of this block.
                    configbean_otp = new ConfigBean();
                    ConfigHelper confighelper = new ConfigHelper(LogInUsingOTPScreen.this);
                    configbean_otp.setProperty(Constants.DISPLAY_OTP_SCREEN);
                    configbean_otp.setValue("false");
                    configbean_otp.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
                    confighelper.addConfiguration(configbean_otp);


                    // If parsing fails, jsonObject stays null. All per-user work is then skipped,
                    // but the code still moves on to LogInScreen.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ConfigHelper configHelper;
                    if (jsonObject != null) {
                        try {
                            configHelper = new ConfigHelper(mContext);
                            // If records.url_key is missing, getString throws and the outer catch
                            // skips the whole user loop.
                            String urlKey = jsonObject.getJSONObject("records").getString("url_key");

                            JSONArray userJsonArray = jsonObject.getJSONArray("userDetails");
                            // Starts two tasks for each entry in userDetails. The inner catch
                            // keeps a bad entry from stopping the entries after it.
                            for (int i = 0; i < userJsonArray.length(); i++) {
                                JSONObject userJsonObject = userJsonArray.getJSONObject(i);
                                if (userJsonObject != null) {
                                    try {
                                        String userId = userJsonObject.getString("id");


                                        getProfileUpdateDetails getProfileDetails = new getProfileUpdateDetails(getApplicationContext(), userId, schoolId);
                                        getProfileDetails.execute();

                                        String schoolIcontext = Utility.getSchoolIconKey(getApplicationContext(), userId);

                                        getSchoolIconFromServer getSchoolIconServer = new getSchoolIconFromServer(getApplicationContext(), schoolIcontext, userId, schoolId, dialog, schoolId);
                                        getSchoolIconServer.execute();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs right after the tasks are started and does not wait for them. CLEAR_TOP
                    // with SINGLE_TOP reuses a LogInScreen already on the back stack and clears
                    // the activities above it. Main is started later by each profile task.
                    Intent intent = new Intent(LogInUsingOTPScreen.this, LogInScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getApplicationContext(), "There Is Problem in LogIn with Server", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds the logo URL from stored config in onPreExecute and downloads it in the background.
     * It then caches the bitmap per user in the application context, saves it to storage and may
     * add a launcher shortcut.
     */
    public class getSchoolIconFromServer extends AsyncTask<String, Void, String> {

        String schoolIcontext, userId, schoolId, schoolName;
        Context mContext;
        GalleryNameBean galleryBean;
        ConfigHelper configHelper;
        WebServiceComunicator wBSCommunicator;
        ConfigBean schoolNameConfig, configBeanOneInstanceLogo;
        ProgressDialog dialog;
        /**
         * Its own weak handle to its own spinner dialog, separate from the activity's
         * dialogRefrence.
         */
        WeakReference dialogRefrence;
        String schoolIconUrl = null;
        ConfigBean configBean;


        public getSchoolIconFromServer(Context context, String schoolIcontext, String userId, String schoolId, ProgressDialog dialog, String schoolName) {
            this.mContext = context;
            this.schoolIcontext = schoolIcontext;
            this.userId = userId;
            this.schoolId = schoolId;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(LogInUsingOTPScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // setContentView runs after show so the spinner layout replaces the default dialog
            // content. The close button is hidden because the dialog cannot be cancelled.
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView imgView = (ImageView) dialog.findViewById(R.id.close_button);
            imgView.setVisibility(View.GONE);

            configHelper = new ConfigHelper(mContext);
            wBSCommunicator = new WebServiceComunicator(mContext);
            // The host key is stored per user id, while the ONE_INSTANCE_LOGO flag is stored per
            // school id.
            schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
            configBeanOneInstanceLogo = configHelper.fetchRecordsByProprtyType(schoolId + "_" + Constants.ONE_INSTANCE_LOGO);


            // A key containing ".in" is used as the whole host. Any other key becomes a subdomain
            // of the fixed domain. When ONE_INSTANCE_LOGO is "true", the logo path lies under
            // media/com_notifint/ followed by the key and then logo/logo.jpg, so the key appears
            // twice. With no URL-key record, schoolIconUrl stays null.
            if (schoolNameConfig != null) {
                if (configBeanOneInstanceLogo.getValue() == null) {
                    if (schoolNameConfig.getValue().contains(".in")) {
                        schoolIconUrl = "http://" + schoolNameConfig.getValue() + "/components/com_notifint/images/logo.jpg";
                    } else {
                        schoolIconUrl = "http://" + schoolNameConfig.getValue() + ".school-host.example" + "/components/com_notifint/images/logo.jpg";
                    }
                } else {
                    if (configBeanOneInstanceLogo.getValue().equals("true")) {
                        schoolIconUrl = "http://" + schoolNameConfig.getValue() + ".school-host.example" + "/media/com_notifint/" + schoolNameConfig.getValue() + "/logo" + "/logo.jpg";
                    } else {
                        if (schoolNameConfig.getValue().contains(".in")) {
                            schoolIconUrl = "http://" + schoolNameConfig.getValue() + "/components/com_notifint/images/logo.jpg";
                        } else {
                            schoolIconUrl = "http://" + schoolNameConfig.getValue() + ".school-host.example" + "/components/com_notifint/images/logo.jpg";
                        }
                    }
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Only MalformedURLException is caught. When it is thrown, galleryBean stays null
                // and onPostExecute shows the failure toast.
                galleryBean = wBSCommunicator.getSchoolIconFromServer(schoolIconUrl, schoolIcontext);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(galleryBean!= null) {
            /**
             * HASHMAP USED TO STORE SCHOOL ICON IS OBJECT
             */
                HashMap<String, Bitmap> schooliconHashMap = null;
                // The map in the application context is keyed by user id. A bitmap already stored
                // for that user is not replaced. If no map exists yet, a new one is created and
                // set.
                schooliconHashMap = ((TopSchoolAppContext) mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();
                if (schooliconHashMap != null) {
                    Bitmap bitmap = schooliconHashMap.get(userId);
                    if (bitmap == null) {
                        schooliconHashMap.put(userId, galleryBean.getImageBitmap());
                        ((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
                    }
                } else {
                    HashMap<String, Bitmap> schoolIconHashMap = new HashMap<>();
                    schoolIconHashMap.put(userId, galleryBean.getImageBitmap());
                    ((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
                }

                try {
                    // A failure while saving is only logged. The bitmap is already cached in
                    // memory by this point.
                    Utility.saveSchoolIconInSdCard(mContext, galleryBean, userId);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                configBean = new ConfigBean();
                configBean = configHelper.fetchRecordsByProprtyType(Constants.APP_SHORTCUT_FLAG);


                // Re-reads schoolNameConfig using the user-scoped school-and-username key. Its
                // value is the shortcut label.
                schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_AND_USERNAME);

                try {
                    if (configBean.getValue() == null) {
                        if (!configBean.getValue().equals("true")) {
                            if (getString(R.string.is_custome_app).equals("false"))
                                createAppShortcut(schoolNameConfig.getValue(), galleryBean.getImageBitmap());
                        }
                    }
                } catch (Exception e) {
                    if (getString(R.string.is_custome_app).equals("false"))
                        createAppShortcut(schoolNameConfig.getValue(), galleryBean.getImageBitmap());

                }
            }else{
                schoolToast.showToast("Oops,Something went wrong !",Constants.FAILURE);
                schoolToast.show();
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }


        /**
         * Sends the launcher INSTALL_SHORTCUT broadcast with an ACTION_MAIN intent for
         * SplashScreen, the label and the bitmap. APP_SHORTCUT_FLAG is then stored as "true".
         * sendBroadcast does not report whether a launcher acted on it, so the flag is written
         * either way.
         */
        public void createAppShortcut(String schoolName, Bitmap bp) {
            try {

                Intent shortcutIntent = new Intent(LogInUsingOTPScreen.this, SplashScreen.class);
                shortcutIntent.setAction(Intent.ACTION_MAIN);

                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, schoolName);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bp);

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                getApplicationContext().sendBroadcast(addIntent);

                ConfigBean configbean = new ConfigBean();
                configHelper = new ConfigHelper(getApplicationContext());
                configbean.setProperty(Constants.APP_SHORTCUT_FLAG);
                configbean.setValue("true");
                configbean.setPropertyType(Constants.APP_SHORTCUT_FLAG);
                configHelper.addConfiguration(configbean);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }


    /**
     * Fetches the year-wise student profile into studentDetails, then opens Main for the user.
     * Main is started whatever the fetch returned, and studentDetails is not passed to it.
     */
    private class getProfileUpdateDetails extends AsyncTask<String, Void, String> {

        WebServiceComunicator webcommunicator;
        ArrayList<StudentBean> studentDetails;
        Context mContext;
        String userId;
        ProgressDialog dialog;
        WeakReference dialogRefrence;
        String schoolId;

        public getProfileUpdateDetails(Context context, String userId, String schoolId) {
            this.mContext = context;
            this.userId = userId;
            this.schoolId = schoolId;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(LogInUsingOTPScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // As in the icon task, the spinner layout is set after show, and its close button is
            // hidden because the dialog cannot be cancelled.
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView imgView = (ImageView) dialog.findViewById(R.id.close_button);
            imgView.setVisibility(View.GONE);
            webcommunicator = new WebServiceComunicator(mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            studentDetails = webcommunicator.getStudentProflieYearWise(userId, Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS, schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog = (ProgressDialog) dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs once for each user entry that started a task, so a reply listing several users
            // starts Main several times.
            Intent i = new Intent(LogInUsingOTPScreen.this, Main.class);
            i.putExtra("USER_ID", userId);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(i);

        }
    }

}
