/*
 * A Toast with a custom layout that shows a message beside the school icon for a user, at the
 * bottom of the screen for a short duration. Both constructors inflate the same layout and set
 * gravity, duration and view; the second also records a user id. showToast fills in the text and
 * resolves the icon through setSchoolIcon. setSchoolIcon first checks a per-user bitmap map kept
 * on the TopSchoolAppContext application object, then loads from an SD-card folder, caching what
 * it finds in that map. showToast only fills the view, so callers still call show() themselves.
 */
package com.eldator.topschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TopSchoolToast extends Toast {

    Toast toast;

    View v;

    TextView messaageText;

    ImageView schoolIconImage;

    Context mContext;

    /**
     * Key for both the application's icon map and the SD-card lookup. It is null unless given to
     * the second constructor or to the three-argument showToast.
     */
    String userId;

    public TopSchoolToast(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflator.inflate(R.layout.topschool_toast_layout,null);
        messaageText=(TextView) v.findViewById(R.id.tops_school_toast_text);
        schoolIconImage=(ImageView) v.findViewById(R.id.toast_imageview);
        // Anchored to the bottom edge with zero x and y offsets.
        setGravity(Gravity.BOTTOM, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(v);
    }

    public TopSchoolToast(Context context, String userId){
        super(context);
        mContext = context;
        this.userId=userId;
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflator.inflate(R.layout.topschool_toast_layout,null);
        messaageText=(TextView) v.findViewById(R.id.tops_school_toast_text);
        schoolIconImage=(ImageView) v.findViewById(R.id.toast_imageview);
        setGravity(Gravity.BOTTOM, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(v);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
    }

    /**
     * Success and failure render the same way: school icon, black text, message. Any other type
     * leaves the view untouched.
     */
    public void showToast(String text,int type){
        if(Constants.SUCESS == type){
            setSchoolIcon();
            messaageText.setTextColor(Color.BLACK);
            messaageText.setText(text);
        }else if (Constants.FAILURE == type) {
            setSchoolIcon();
            messaageText.setTextColor(Color.BLACK);
            messaageText.setText(text);
        }
    }

    public void showToast(String text,int type,String userId){
        // Replaces the stored user id before the icon lookup, so the icon belongs to this user.
        this.userId=userId;
        if(Constants.SUCESS == type){
            setSchoolIcon();
            messaageText.setTextColor(Color.BLACK);
            messaageText.setText(text);
        }else if (Constants.FAILURE == type) {
            setSchoolIcon();
            messaageText.setTextColor(Color.BLACK);
            messaageText.setText(text);
        }
    }

    /**
     * Resolution order is the cached bitmap for userId, then the first image in "<user name>
     * School Icon" on the SD card, then a bundled drawable. When a map exists, an SD-card miss
     * gives school_logo_demo_vertical and an exception gives the app icon. When no map exists, a
     * miss or failure gives the app icon, and a found image starts a new map.
     */
    public void setSchoolIcon(){

        HashMap<String, Bitmap> schooliconHashmap = ((TopSchoolAppContext)mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();
        if(schooliconHashmap!=null){
            try {
                Bitmap bitmap=schooliconHashmap.get(userId);
                if(bitmap!=null){
                    schoolIconImage.setImageBitmap(bitmap);
                }else{
                    // The user id is turned into a user name for the folder: for example, user
                    // name "X" gives the folder "X School Icon".
                    String userName=Utility.getUserNameFromUserid(mContext, userId);
                    String folderName=userName+" School Icon";
                    ArrayList<Bitmap> iconList= Utility.getFromSdcard(folderName, userId);
                    if(iconList!=null && iconList.size()!=0){
                        schoolIconImage.setImageBitmap(iconList.get(0));
                        // Re-reads the map and adds the bitmap only if this user still has no
                        // entry, then stores the map back on the application context.
                        HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext)mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();
                        if(schooliconHashMap != null){
                            Bitmap bitmap1=schooliconHashMap.get(userId);
                            if(bitmap1==null){
                                schooliconHashMap.put(userId, iconList.get(0));
                                ((TopSchoolAppContext)mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
                            }
                        }
                    }else{
                        schoolIconImage.setImageResource(R.drawable.school_logo_demo_vertical);
                    }

                }
            }catch(Exception e){
                schoolIconImage.setImageResource(R.drawable.topschool_app_icon);
                e.printStackTrace();
            }

        }else {
            // Load errors here are printed and leave iconList null, which falls through to the
            // bundled app icon.
            ArrayList<Bitmap> iconList=null;
            try {
                String userName=Utility.getUserNameFromUserid(mContext, userId);
                String folderName=userName+" School Icon";
                iconList= Utility.getFromSdcard(folderName, userId);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(iconList!=null && iconList.size()!=0){
                schoolIconImage.setImageBitmap(iconList.get(0));
                HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext)mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();
                if(schooliconHashMap!=null){
                    Bitmap bitmap=schooliconHashMap.get(userId);
                    if(bitmap==null){
                        schooliconHashMap.put(userId, iconList.get(0));
                        ((TopSchoolAppContext)mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
                    }
                }else{
                    // No map existed, so a new one is created holding only this user's icon, and
                    // later calls will find it cached.
                    HashMap<String, Bitmap> schoolIconHashMap=new HashMap<String, Bitmap>();
                    schoolIconHashMap.put(userId, iconList.get(0));
                    ((TopSchoolAppContext)mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
                }
            }else{
                schoolIconImage.setImageResource(R.drawable.topschool_app_icon);
            }
        }
    }

}
