/*
 * Loads one album's bitmaps through Utility.getAlbumImagesFromSdcard and shows them in
 * AlbumGridImagesAdapter. The same list is also stored on the application context. A tap starts
 * GalleryViewScreen with the user id, the tapped position, the album name and CALL_FROM_ALBUMS as
 * the call type.
 */
package com.eldator.topschool.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * Images of one album, as saved on the phone; a tap opens them in the gallery pager.
 */
public class AlbumImages extends AppCompatActivity {

    GridView albumImagesGrid;
    AlbumGridImagesAdapter adapter;
    ArrayList<Bitmap> albumImagesList;
    String userId, albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_images_grid_display_layout);
        albumImagesGrid = (GridView) findViewById(R.id.album_images_gridview);
        // The layout's progress bar and swipe-load views are hidden, because the images here are
        // loaded synchronously within onCreate.
        findViewById(R.id.linlaProgressBar).setVisibility(View.GONE);
        findViewById(R.id.swipe_load).setVisibility(View.GONE);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));

        userId = getIntent().getStringExtra("UserId");
        albumName = getIntent().getStringExtra("AlbumName");
        setTitle(albumName);

        String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
        // For user name "user1" and album "Sports" the folder argument is "user1 Albums/Sports".
        // The list object that comes back goes both to the adapter and to the application context,
        // so grid position p is also index p in the shared list.
        albumImagesList = Utility.getAlbumImagesFromSdcard(userName + " Albums/" + albumName, userId);
        ((TopSchoolAppContext) getApplicationContext()).setBitMapList(albumImagesList);
        adapter = new AlbumGridImagesAdapter(getApplicationContext(), albumImagesList);
        albumImagesGrid.setAdapter(adapter);

        albumImagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AlbumImages.this, GalleryViewScreen.class);
                i.putExtra("UserId", userId);
                // The tapped grid position is the index of that image in the list stored on the
                // application context.
                i.putExtra("Id", position);
                i.putExtra("CallType", Constants.CALL_FROM_ALBUMS);
                i.putExtra("ALBUM_NAME", albumName);
                startActivity(i);
            }
        });
    }
}
