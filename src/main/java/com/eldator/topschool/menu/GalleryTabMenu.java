/*
 * Shows a student's school gallery, preferring images already saved on external storage and
 * otherwise rebuilding them from stored configuration records and the web service. onCreate reads
 * the user id and calls displayDefaulyView, which checks for an "<name> Albums" folder, then an
 * "<name> Images" folder, and picks one of three paths: show GalleryMainDisplay at once, fetch
 * loose images, or fetch album images first. The album task saves each album and then calls
 * getImagesForFirstTime. That method either downloads the image URLs kept in configuration or asks
 * the server for image names, whose task chains into getImageFromURL.
 */
package com.eldator.topschool.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.utility.Utility;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryTabMenu extends ActionBarActivity {

   Button  albumButton, imageButton;
   /**
    * Student id that keys every storage folder, configuration lookup and server call below;
    * configuration property types are built as userId + "_" + a constant, e.g. "7_" +
    * Constants.GALLERY_INFO.
    */
   String  userId;
   /**
    * Rebuilt on each getImagesForFirstTime call from the GALLERY_INFO record values, then handed
    * to getImageFromURL.
    */
   ArrayList<String> imageUrlList;
    ArrayList<ConfigBean> configList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_tab_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
        Intent i=getIntent();
        if(i !=null){
            // getStringExtra yields null when the extra is absent, so userId can be null here even
            // though an intent exists; the "0" default applies only when there is no intent.
            userId=i.getStringExtra("USER_ID");
        }else{
            userId="0";
        }
        // Runs after the action bar colour is set, because displayDefaulyView sets the title text
        // on that same bar.
        displayDefaulyView();
    }
    /**
     * Shows saved images if the "<name> Images" folder exists; otherwise starts a download whose
     * URLs come from configuration or, when none are stored, from the server's first page of image
     * names.
     */
    public void getImagesForFirstTime(){
        String    userName=  Utility.getUserNameFromUserid(getApplicationContext(), userId);
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Topschool_Images/"+userName+" Images");
   // An existing folder is taken to mean the images are already on storage, so no network call is
   // made.
   if(myDir.exists()) {
       Fragment fragment = new GalleryMainDisplay();
       Bundle userIdBundle=new Bundle();
       userIdBundle.putString("UserID",userId);
       fragment.setArguments(userIdBundle);
       if (fragment != null) {
           // Replacing by the fixed "galleryTag" tag keeps a single gallery fragment in
           // gallery_frame whichever path reaches this point.
           getSupportFragmentManager().beginTransaction().replace(R.id.gallery_frame, fragment, "galleryTag").commit();
       }
   }else {
          imageUrlList = new ArrayList<>();
         ConfigHelper configHelper =new ConfigHelper(getApplicationContext());
         // Each record value is used as-is as a full download URL; nothing is prefixed.
         ArrayList<ConfigBean> configList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.GALLERY_INFO);
         if(configList!=null && configList.size()!=0){
             for (int i = 0; i < configList.size(); i++) {
                 imageUrlList.add(configList.get(i).getValue());
             }
             // An empty list is never passed here, because an empty or null record list takes the
             // server branch instead.
             new getImageFromURL(getApplicationContext(), imageUrlList, userId).execute();
         }else{
             // Page 0 is the only page this activity requests.
             new getFirstImageNamesFromServer(getApplicationContext(),userId,0).execute();
         }

      }

    }


    /**
     * Builds album name to image URL lists from the ALBUM_DETAILS records, stores the list of
     * album names as a new record and starts the album download. Trace: property
     * "7_3,Sports_a.jpg,b.jpg," with value "3,Sports" strips "7_3,Sports_", drops the trailing
     * comma, splits into a.jpg and b.jpg and maps "Sports" to the base URL plus each name.
     */
    public void getGalleryDetailsForFirstTime(){
        HashMap<String,ArrayList<String>> albumIdWiseHashMap=new HashMap<>();
        String albumNameCsv="";
        ConfigHelper configHelper =new ConfigHelper(getApplicationContext());
        ConfigBean configbean=new ConfigBean();
        ArrayList<String> albumNameList=new ArrayList<>();
        try{
            ArrayList<ConfigBean> configList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS);
      // With a null record list nothing is saved or started, so no view is placed in
      // gallery_frame.
      if(configList!=null){
          String imageUrl=Utility.createDynamicURL(getApplicationContext(), userId);
          for(int i=0;i<configList.size();i++){
              // The per-record try means one bad record is skipped alone: a value with no comma
              // throws at AlbumInfo[1] before its name is added to albumNameCsv or albumNameList.
              try{
              String tempAlbumCSV=configList.get(i).getProperty();
              String albumCSV=tempAlbumCSV.replace(userId+"_"+configList.get(i).getValue()+"_","");
            String csv4Images="";
                  try{
                  // On an empty remainder the substring throws and is caught, csv4Images stays "",
                  // and "".split(",") gives one empty name, so that album maps to a single entry
                  // equal to the base URL.
                  csv4Images=removeLastChar(albumCSV);
                  }catch (Exception e){
                      e.printStackTrace();
                  }

              String[] imageList=csv4Images.split(",");
              String[] AlbumInfo=configList.get(i).getValue().split(",");
              String albumId=AlbumInfo[0];
              String albumName=AlbumInfo[1];
                  // The names build up with a trailing comma, e.g. "Sports,Trip,".
                  albumNameCsv=albumNameCsv+albumName+",";
              ArrayList<String> imageUrlList=new ArrayList<>();
                  albumNameList.add(albumName);
              String[] imageCompleteUrl=new String[imageList.length];
              for(int j=0;j<imageList.length;j++){
                  imageCompleteUrl[j]=imageUrl+imageList[j];
                  imageUrlList.add(imageCompleteUrl[j]);
              }
              // Keyed by album name, so a repeated name replaces the earlier URL list while
              // albumNameList keeps both entries.
              albumIdWiseHashMap.put(albumName, imageUrlList);
              }catch (Exception e){
                  e.printStackTrace();
              }
          }
          // Property and property type are the same key, userId + "_" + ALBUM_DETAILS_BY_USER, and
          // the value is the comma-joined name string.
          configbean.setProperty(userId + "_" +Constants.ALBUM_DETAILS_BY_USER);
          configbean.setValue(albumNameCsv);
          configbean.setPropertyType(userId + "_" + Constants.ALBUM_DETAILS_BY_USER);
          configHelper.addConfiguration(configbean);
          // Also runs when the record list is empty but not null, with an empty map and name list.
          new getAlbumwiseGalleryDetails(getApplicationContext(),userId,albumIdWiseHashMap,albumNameList).execute();

      }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops exactly one trailing character, e.g. "a.jpg," becomes "a.jpg"; an empty string throws,
     * and the caller catches it.
     */
    private static String removeLastChar(String str) {

        return str.substring(0, str.length() - 1);
    }


    private void displayDefaulyView(){
        // Starts with "Albums" and is changed to "Gallery" only when saved albums are found.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + "Albums" + "</font>"));
        String   userName=  Utility.getUserNameFromUserid(getApplicationContext(), userId);
        String root = Environment.getExternalStorageDirectory().toString();
        // The trailing slash does not change which path File checks.
        File myDir = new File(root + "/Topschool_Images/" + userName + " Albums/");
        if (myDir.exists()) {
            Fragment fragment = new GalleryMainDisplay();
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + "Gallery" + "</font>"));
            Bundle userIdBundle = new Bundle();
            userIdBundle.putString("UserID", userId);
            fragment.setArguments(userIdBundle);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.gallery_frame, fragment, "galleryTag").commit();
            }
        } else {
            String userNameTemp =Utility.getUserNameFromUserid(getApplicationContext(), userId);
            String rootTemp = Environment.getExternalStorageDirectory().toString();
           File myImageDir = new File(rootTemp+"/Topschool_Images/"+userNameTemp+" Images");
            // Images saved without albums means the album download is skipped and only the loose
            // images are handled.
            if (myImageDir.exists()) {
                getImagesForFirstTime();
          }else{
                getGalleryDetailsForFirstTime();
          }
        }
    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }


/*-----------------GetAlbum wise GalleryDetails---------------------------*/

    public  class  getAlbumwiseGalleryDetails extends AsyncTask<String,Void,String>{
        HashMap<String,HashMap<String,ArrayList<Bitmap>>> userSpecificAlbumhashmap;
        Context mContext;
        WebServiceComunicator wBsCommunicator;
        String userId;
        ArrayList<String> albumNameList;
        HashMap<String, ArrayList<String>> albumDetailHashmap;
        /**
         * Album name to downloaded image beans; filled in doInBackground and read in
         * onPostExecute, since the task's String result is always null.
         */
        HashMap<String,ArrayList<GalleryNameBean>> albumDetailsBitmapHashmap;
        ProgressDialog dialog;
        getAlbumwiseGalleryDetails(Context mContext,String userId,HashMap<String, ArrayList<String>> albumDetailHashmap,ArrayList<String> albumNameList) {
            this.mContext=mContext;
            this.userId=userId;
            this.albumDetailHashmap=albumDetailHashmap;
            this.albumNameList=albumNameList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground runs, with the activity as its
            // context.
            wBsCommunicator=new WebServiceComunicator(GalleryTabMenu.this);
            dialog = new ProgressDialog(GalleryTabMenu.this);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // With back press and outside touch both disabled, the close button is the only way to
            // leave the dialog before the download ends.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
            cancelButton.setClickable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Briefly switch the active connection off and on again to abort the running download
                    String newtworkEnabled = Utility.getInternetStatus(getApplicationContext());
                    if ("WIFI".equals(newtworkEnabled)) {
                        Utility.enablewifiForDevice(getApplicationContext(), false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(getApplicationContext(), true);
                            }
                        }, 100L);
                    } else if ("MOBILE".equals(newtworkEnabled)) {
                        Utility.enableMobileDatForDevice(getApplicationContext(), false);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(getApplicationContext(), true);
                            }
                        }, 100L);

                    }
                    // A cancelled AsyncTask skips onPostExecute, so nothing is saved and the chain
                    // into getImagesForFirstTime stops.
                    cancel(true);
                    dialog.dismiss();
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
           // The String params are unused; all inputs come from the constructor.
           albumDetailsBitmapHashmap= wBsCommunicator.getImagesForBitMap(userId,albumNameList,albumDetailHashmap);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
      // Guards the dismiss because the dialog is checked rather than assumed open.
      if(dialog.isShowing()){
          dialog.dismiss();
      }
      try{
          if(albumDetailsBitmapHashmap!=null && albumDetailsBitmapHashmap.size()!=0){
              for(int i=0;i<albumNameList.size();i++) {
                  // Looked up by name in albumNameList order, so each album is saved under the
                  // same name it was requested with.
                  ArrayList<GalleryNameBean> BitmapList=albumDetailsBitmapHashmap.get(albumNameList.get(i));
                  Utility.saveAlbumImagesInSDCard(mContext, userId, albumNameList.get(i),BitmapList);

              }
              // Both branches go on to the loose images, so the gallery still loads when the album
              // result is empty; only the empty case shows a toast first.
              getImagesForFirstTime();
          }else{
              Toast.makeText(mContext, "wait,getting student images from server", Toast.LENGTH_SHORT).show();
              getImagesForFirstTime();
          }


      }catch (Exception e){
          // If saving an album throws, getImagesForFirstTime is not reached and the gallery stays
          // empty.
          e.printStackTrace();
      }
        }
    }

    /*-------------- First time getting image from server-----------------------------*/


    private class getImageFromURL extends AsyncTask<String, Void, String> {
        String userid;
         ProgressDialog dialog;
         ArrayList<String> imageUrlsList;
        WebServiceComunicator webServiceComm;
        ArrayList<GalleryNameBean> imageDetailList;
        TopSchoolToast schoolToast;

        public getImageFromURL(Context mContext, ArrayList<String> imageUrlsList,String userId) {
            this.imageUrlsList = imageUrlsList;
            // Built in the constructor, so on whichever thread creates the task; both callers
            // create it on the UI thread.
            webServiceComm = new WebServiceComunicator(getApplicationContext());
            userid=userId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(GalleryTabMenu.this);
            dialog.show();
            dialog.setContentView(R.layout.dialog_spinner_layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
            cancelButton.setClickable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Briefly switch the active connection off and on again to abort the running download
                    String newtworkEnabled = Utility.getInternetStatus(getApplicationContext());
                    if ("WIFI".equals(newtworkEnabled)) {
                        Utility.enablewifiForDevice(getApplicationContext(), false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(getApplicationContext(), true);
                            }
                        }, 100L);
                    } else if ("MOBILE".equals(newtworkEnabled)) {
                        Utility.enableMobileDatForDevice(getApplicationContext(), false);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(getApplicationContext(), true);
                            }
                        }, 100L);
                    }
                    cancel(true);
                    dialog.dismiss();
                }
            });
            // Made on the UI thread here and used only in onPostExecute.
            schoolToast = new TopSchoolToast(GalleryTabMenu.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A MalformedURLException leaves imageDetailList null, which onPostExecute reports
                // as an empty gallery.
                imageDetailList = webServiceComm.downloadImagesFromServer(getApplicationContext(), userid, imageUrlsList);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
             if (dialog.isShowing()) {
                dialog.dismiss();
              }
            if(imageDetailList!=null && imageDetailList.size()!=0){
                // The downloaded images are saved to storage before the gallery fragment is shown.
                Utility.saveImagesInSdCard(getApplicationContext(), imageDetailList, userid);
                Fragment fragment = new GalleryMainDisplay();
                Bundle userIdBundle=new Bundle();
                // Both callers pass the activity's userId, so this outer field matches the task's
                // userid.
                userIdBundle.putString("UserID",userId);
                fragment.setArguments(userIdBundle);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.gallery_frame, fragment, "galleryTag").commit();
                }
            }
            else{
                // Null and empty download results share this failure toast.
                schoolToast.showToast("there is no data in gallery...", Constants.FAILURE, userId);
                schoolToast.show();
            }

        }
    }

    private class getFirstImageNamesFromServer extends AsyncTask<String,Void,String> {
        Context mContext;
        String userid;
        String sid;
        WebServiceComunicator wbsCommunicator;
        ArrayList<String> imageNameList;
        /**
         * Server page index; the only caller passes 0.
         */
        int pageNo=0;
        /**
         * Per-task buffer, so a second run starts with no URLs from an earlier one.
         */
        ArrayList<String> updateUrlList = new ArrayList<>();


        public getFirstImageNamesFromServer(Context mContext, String userid,int pageNo){
            this.mContext = mContext;
            this.userid = userId;
            this.pageNo=pageNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The school id is looked up on the UI thread before the background request that needs
            // it.
            sid = Utility.getSchoolIdDetails(getApplicationContext(), userid);
            wbsCommunicator = new WebServiceComunicator(mContext);
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // Any exception is caught and leaves imageNameList null, which leads to the "Sorry
                // No Details" toast.
                imageNameList=wbsCommunicator.getExtendedImageUrls(mContext, userid, sid, pageNo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{

            if(imageNameList!=null){
                // Each name is prefixed with this base, e.g. base + "x.jpg".
                String accessUrl=Utility.createDynamicURL(getApplicationContext(), userId);
                for(int i=0;i<imageNameList.size();i++){
                    updateUrlList.add(accessUrl+imageNameList.get(i));
                }
                // A non-null but empty name list still starts getImageFromURL, with no URLs.
                new getImageFromURL(getApplicationContext(),updateUrlList,userId).execute();
            }
            else{
                Toast.makeText(getApplicationContext(), "Sorry No Details to Display", Toast.LENGTH_SHORT).show();
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
