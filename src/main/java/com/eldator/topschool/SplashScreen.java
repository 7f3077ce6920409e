/*
 * Startup activity that shows the school name and icon, checks connectivity, registers for GCM
 * push messages and then opens LogInScreen. onCreate goes on directly when a network is connected,
 * or when offline with at least one stored user credential. When offline with none stored, it
 * shows a dialog that cannot be dismissed; its buttons switch on Wi-Fi or mobile data and then go
 * on. Every path that goes on runs sleepMainThread, registerGCM and getSplashScreenDetails in that
 * order. getSplashScreenDetails opens the login screen at once if the splash-shown flag is stored.
 * Otherwise it fetches the school name in the background and navigates two seconds after that
 * returns. State is shared through ConfigHelper records and the configBean field.
 */
package com.eldator.topschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.utility.Utility;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SplashScreen extends Activity{
    /** Duration of wait **/
    private static int SPLASH_TIME_OUT = 2000;

    /**
     * Set only in getSplashScreenDetails. syncSchoolNameFromServer later reads it, so that task
     * relies on getSplashScreenDetails having run first. configHelper, the similarly named field,
     * is the one created in onCreate.
     */
    ConfigHelper confiHelper;
    /**
     * Scratch field that is overwritten by setSchoolnameAndSchoolIcon, getRegistrationId and both
     * background tasks. Its value depends on which of them ran last.
     */
    ConfigBean configBean;
    String gcmId;

    /**
     * Assigned in registerGCM, and filled in by getGCMIdFromServer if it is still null there.
     */
    GoogleCloudMessaging gcm;

    ConfigHelper configHelper;

    ArrayList<ConfigBean> userList,usersessionList;

    TextView schoolNametextView;
    ImageView schoolIconImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);
        schoolNametextView=(TextView) findViewById(R.id.school_nametextView);
        schoolIconImageView=(ImageView) findViewById(R.id.school_icon_image);
        // Must be set before registerGCM runs, because getRegistrationId reads records through
        // this field.
        configHelper = new ConfigHelper(getApplicationContext());
        userList=new ArrayList<ConfigBean>();

        usersessionList=new ArrayList<ConfigBean>();
        setSchoolnameAndSchoolIcon();
        boolean checkInternet=getInternetStatus();

        if (!checkInternet) {

            // Used only offline, to tell a device with stored credentials from a fresh install.
            userList=configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
            if(userList==null || userList.size()==0){

                // Offline with no stored credentials: the dialog is the only way forward, and
                // setCancelable(false) stops it being dismissed without a choice.
                new AlertDialog.Builder(this)
                        .setTitle("Internet Settings")
                        .setMessage("Please enable internet to proceed...")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setPositiveButton("Wi:Fi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After switching Wi-Fi on, it continues the same sequence as the
                                // online path without checking connectivity again.
                                enablewifiForDevice(getApplicationContext(), true);
                                sleepMainThread();
                                registerGCM();
                                getSplashScreenDetails();
                            }
                        })
                        .setNegativeButton("Mobile Data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                enableMobileDatForDevice(getApplicationContext(), true);
                                sleepMainThread();
                                registerGCM();
                                getSplashScreenDetails();
                            }
                        }).show();
            }else{
                // Always true here, because the empty and null cases were handled by the dialog
                // branch.
                if(userList.size()>=1){
                    sleepMainThread();
                    registerGCM();
                    getSplashScreenDetails();
                }

            }
        }else {
            sleepMainThread();
            registerGCM();
            getSplashScreenDetails();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getSplashScreenDetails(){
        confiHelper=new ConfigHelper(getApplicationContext());
        // checkFlagForSplashScreenShow falls back to "0" when no flag record exists, and that
        // value is then compared with Constants.SPLASH_SCREEN_SHOWN.
        String flag=checkFlagForSplashScreenShow();
        if(Constants.SPLASH_SCREEN_SHOWN.equals(flag)){
            ConfigBean configBean=confiHelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
            // If no OTP flag value is stored, a record with value "false" is written, so the
            // re-read below finds a value.
            ConfigBean configbean_otp=configHelper.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN);
            if(configbean_otp.getValue()==null){
                ConfigBean configbean_flag=new ConfigBean();
                configbean_flag.setProperty(Constants.DISPLAY_OTP_SCREEN);
                configbean_flag.setValue("false");
                configbean_flag.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
                configHelper.addConfiguration(configbean_flag);
            }
            String otpScreenFlag=configHelper.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN).getValue();
            Log.e("VALUE_SPLASH"," : "+ configBean.getPropertyType());
            Log.e("otpScreenFlag"," : "+ otpScreenFlag);
            // Both branches start LogInScreen with the same flags. With FLAG_ACTIVITY_NO_HISTORY
            // the login activity is not kept once the user leaves it, and finish() then removes
            // this splash activity.
            if(Constants.USER_CREDINTIALS.equals(configBean.getPropertyType())){
                    Intent i = new Intent(SplashScreen.this, LogInScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
            }else {
                Intent i = new Intent(SplashScreen.this, LogInScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
            }
            finish();
        }else {
            // On this path navigation does not happen here. It happens in the task's onPostExecute
            // after the server call.
            new syncSchoolNameFromServer(getApplicationContext()).execute();
        }

    }

    /**
     * Starts background registration only when the stored id is null or equals
     * Constants.GCM_ERROR_MESSAGE; an existing id is left as is. The new id is persisted later by
     * getGCMIdFromServer.onPostExecute.
     */
    public void registerGCM(){

        gcm = GoogleCloudMessaging.getInstance(this);
        String regId=getRegistrationId(getApplicationContext());

        if(regId==null || regId.equals(Constants.GCM_ERROR_MESSAGE)){
            registerInBackground();
            Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: "+regId);
        }
    }


    /**
     * With a stored credential record, its property is the key for the user-id record and, with a
     * suffix, for the school name. The icon is the first bitmap in the SD-card folder "<property>
     * School Icon". Without such a record, the app-name string and a bundled icon are shown. Any
     * exception is printed, and the views keep what they already had.
     */
    public void setSchoolnameAndSchoolIcon(){
        try{
            configHelper=new ConfigHelper(getApplicationContext());
            configBean=new ConfigBean();
            configBean=configHelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
            if(configBean!=null && configBean.getPropertyType()!=null){
                ConfigBean useridConfigBean = configHelper.fetchRecordsByProprtyType(configBean.getProperty());
                ConfigBean schoolname = configHelper.fetchRecordsByProprtyType(configBean.getProperty()+"_"+Constants.SCHOOL_AND_USERNAME);
                String folderName=configBean.getProperty()+" School Icon";
                ArrayList<Bitmap> schoolIcon = Utility.getFromSdcard(folderName, useridConfigBean.getProperty());
                if(schoolIcon!=null && schoolIcon.size()!=0){
                    schoolIconImageView.setImageBitmap(schoolIcon.get(0));
                }
                schoolNametextView.setText(schoolname.getValue());
            }
            else{
                schoolNametextView.setText(getResources().getString(R.string.custom_app_name));
                // The bundled splash icon is used only when the school_name resource matches this
                // exact text; otherwise the generic app icon is shown.
                if(getString(R.string.school_name).equals("Example English Medium School , Sample Town")) {
                        schoolIconImageView.setImageResource(R.drawable.splash_screen_icon);
                }else{
                    schoolIconImageView.setImageResource(R.drawable.topschool_app_icon);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    public void registerInBackground() {
        // Registration runs in an AsyncTask because gcm.register performs a blocking network call.
        new getGCMIdFromServer().execute();
    }

    /**
     * Blocks the calling thread for 300 ms. When called from onCreate or a dialog click, that is
     * the UI thread. An interrupt is printed and the method returns early.
     */
    public void sleepMainThread(){
        try {
            Thread.sleep(300);
        }catch (InterruptedException ie){
            ie.printStackTrace();
        }
    }


    /**
     * Returns "" when no record comes back; otherwise it returns the record's value, which may be
     * null.
     */
    public String getRegistrationId(Context mContext) {
        String regId="";
        configBean=configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
        if(configBean!=null){
            regId = configBean.getValue();
        }
        return regId;
    }

    /**
     * Walks every network entry and returns true if any entry whose type name is "WIFI" or
     * "MOBILE" (case ignored) is connected. Entries with other type names never count.
     */
    public boolean getInternetStatus(){
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiDataAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileDataAvailable = true;
        }
        if(wifiDataAvailable==true || mobileDataAvailable==true){
            return true;
        }
        return false;
    }

    /**
     * By reflection, reads the ConnectivityManager's private mService field and calls
     * setMobileDataEnabled on that object. If the field or method is missing or access is refused,
     * the exception is printed and nothing changes.
     */
    public void enableMobileDatForDevice(Context mContext,boolean data){
        try{
            final ConnectivityManager conman = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(conman);
            final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, data);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void enablewifiForDevice(Context mContext,boolean wifi){
        // setWifiEnabled requires the CHANGE_WIFI_STATE permission.
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(wifi);
    }


    /**
     * Uses its own local ConfigHelper and returns the stored splash flag, or "0" when the record
     * or its value is missing.
     */
    public String checkFlagForSplashScreenShow(){
        String flag="0";
        ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
        ConfigBean configBean = configHelper.fetchRecordsByProprtyType(Constants.SPLASH_SCREEN_FLAG);
        if(configBean!=null && configBean.getValue()!=null){
            flag= configBean.getValue();
        }
        return flag;
    }


    /**
     * Makes the school-name server call off the UI thread, then navigates to login two seconds
     * after it returns, whatever it returned.
     */
    public class syncSchoolNameFromServer extends AsyncTask<String, Void, String> {
        String schoolName;
        WebServiceComunicator webservicecomunicator;
        Context mContext;
        String configlist,SchoolId;
        public syncSchoolNameFromServer(Context mContext){
            this.mContext=mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The communicator is created in onPreExecute, on the UI thread, before doInBackground
            // uses it.
            webservicecomunicator = new WebServiceComunicator(mContext);
        }


        @Override
        protected String doInBackground(String... params) {
            configlist = webservicecomunicator.getSchoolNameForLogin();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The Handler is created in onPostExecute on the UI thread, so the runnable runs there
            // too, SPLASH_TIME_OUT (2000 ms) later.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    try {
                        // Any exception from the lookup or the launch is printed, and finish()
                        // still runs after the catch, so the splash always closes.
                        configBean = confiHelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
                        if (Constants.USER_CREDINTIALS.equals(configBean.getPropertyType())) {
                            Intent i = new Intent(SplashScreen.this, LogInScreen.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(SplashScreen.this, LogInScreen.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * Registers with GCM using Constants.PROJECT_NUMBER. A successful id is handed to the
     * application context right away and saved as a ConfigHelper record in onPostExecute.
     */
    public class getGCMIdFromServer extends AsyncTask<String, Void, String> {
        String msg = "";
        String regId;
        @Override
        protected String doInBackground(String... params) {
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                }
                regId = gcm.register(Constants.PROJECT_NUMBER);
                Log.d("RegisterActivity", "registerInBackground - regId: "+regId);
                msg = regId;
                TopSchoolAppContext topSchoolAppContext =(TopSchoolAppContext) getApplicationContext();
                topSchoolAppContext.setGcmId(msg);
            } catch (IOException ex) {
                // On an IOException the result becomes "Error :" plus the exception message, and
                // that string goes on to onPostExecute.
                msg = "Error :" + ex.getMessage();
                Log.d("RegisterActivity", "Error: " + msg);
            }
            Log.d("RegisterActivity", "AsyncTask completed: " + msg);
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            // Saves unless the result is null or equals Constants.GCM_ERROR_MESSAGE exactly. The
            // record's property and type are both GCM_ID_DETAILS, which is what getRegistrationId
            // reads on later launches.
            if(msg!=null && !msg.equals(Constants.GCM_ERROR_MESSAGE)){
                configBean=new ConfigBean();
                configBean.setProperty(Constants.GCM_ID_DETAILS);
                configBean.setValue(msg);
                configBean.setPropertyType(Constants.GCM_ID_DETAILS);
                configHelper.addConfiguration(configBean);
            }

        }
    }

}
