/*
 * Full-screen pager that shows gallery bitmaps held in the application context, opening at the
 * image the caller picked. The intent supplies the start index, the call type and other extras.
 * The call type decides which in-memory bitmap list is read. Each bitmap is wrapped in its own
 * ImageView and handed to ViewPagerAdapter as one page.
 */
package com.eldator.topschool.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class shows the gallery images in a view pager.
 */
public class GalleryViewScreen extends AppCompatActivity {

    /**
     * Starts empty and is replaced by a list from the application context when the call type
     * matches, so it is null only if that getter returns null.
     */
    ArrayList<Bitmap> imageUrlsList;
    int position;
    String callType, userID, albumName;
    HashMap<String, ArrayList<Bitmap>> userSpecificList;
    HashMap<String, HashMap<String, ArrayList<Bitmap>>> userAlbumSpecifichashmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("Gallery Images");
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
        setContentView(R.layout.gallery_view_pager_layout);

        imageUrlsList = new ArrayList<>();

        //Retrieve image position, user id, call type and album name
        try {
            Intent intent = getIntent();
            // getExtras() returns null when the intent has no extras, and the exception is caught.
            // The position then stays 0 and the string extras stay null.
            position = intent.getExtras().getInt("Id");
            userID = intent.getStringExtra("UserId");
            callType = intent.getStringExtra("CallType");
            albumName = intent.getStringExtra("ALBUM_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Get images from the application context on the basis of call Type
        if (Constants.CALL_FROM_ALBUMS.equals(callType)) {
            imageUrlsList = ((TopSchoolAppContext) this.getApplicationContext()).getBitMapList();
        } else if (Constants.CALL_FROM_IMAGES.equals(callType)) {
            imageUrlsList = ((TopSchoolAppContext) this.getApplicationContext()).getSdCardBitMapList();
        }
        if (imageUrlsList != null) {
            // The adapter is used here only for its count and its items, which are cast to Bitmap.
            AlbumGridImagesAdapter imageAdapter = new AlbumGridImagesAdapter(this, imageUrlsList);
            List<ImageView> images = new ArrayList<ImageView>();

            for (int i = 0; i < imageAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(this);
                // Size is 70 by 70 in pixels, not dp. With CENTER scaling each bitmap is shown at
                // its own size and cropped to the view.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(70, 70);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap((Bitmap) imageAdapter.getItem(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                images.add(imageView);
            }

            ViewPagerAdapter pageradapter = new ViewPagerAdapter(images);

            ViewPager viewpager = (ViewPager) findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // Opens at the picked index. An index outside the page range is clamped by ViewPager
            // to the nearest valid page.
            viewpager.setCurrentItem(position);
        }
    }
}
