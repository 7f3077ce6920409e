/*
 * Builds the album grid from locally stored config records. Each record under userId_ALBUM_DETAILS
 * names an album whose images are a comma-separated record keyed userId_albumName, and the records
 * under userId_GALLERY_INFO make one more album of the student's own images. The album-to-urls map
 * is kept in userGalleryHashMap, which the click listener reads to open ImageGridFragment in
 * gallery_frame. The static listener classes hold this fragment to reach its views and fields, and
 * the scroll listener hides the floating buttons once the grid moves past its first row.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.listadapter.GalleryListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Album list of the gallery: a tap opens the album's images, the floating button syncs the gallery or
 * switches to the date-wise albums.
 */
public class GalleryDetailsDisplay extends AlbumDisplayFragment {

    /**
     * Static, so it is shared by every instance; it holds the last tapped album name and is set on
     * each tap before being used as the map key.
     */
    static String text;
    String userId;
    /**
     * Filled in onCreateView and read on album taps; keys are the names shown in the grid.
     */
    HashMap<String, String[]> userGalleryHashMap;
    FloatingActionButton floatingActionButton, fab1, fab2;
    LinearLayout fabMenuLayout;
    TextView syncText, albumViewText;
    GridView albumGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_details_display_layout, container, false);
        albumGridView = (GridView) view.findViewById(R.id.album_gridview);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floating_action_button);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fabMenuLayout = (LinearLayout) view.findViewById(R.id.fab_menu_layout);
        syncText = (TextView) view.findViewById(R.id.sync_text);
        albumViewText = (TextView) view.findViewById(R.id.album_view_text);
        // Arguments must hold USER_ID; it prefixes every config key read below.
        userId = getArguments().getString("USER_ID");

        // album name -> image urls, as the gallery sync stored them
        ConfigHelper configHelper = new ConfigHelper(getActivity());
        userGalleryHashMap = new HashMap<>();
        ArrayList<String> albumNames = new ArrayList<>();
        HashMap<String, ArrayList<String>> albumImagesHashMap = new HashMap<>();
        // If two album records share a name, the later one's images replace the earlier in the map
        // while the name is listed twice in albumNames.
        for (ConfigBean albumBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS)) {
            // The album record's value is comma-separated with the name second, e.g. "12,Sports"
            // gives "Sports"; a value with no comma throws ArrayIndexOutOfBoundsException.
            String albumName = albumBean.getValue().split(",")[1];
            String albumImages = configHelper.fetchRecordsByProprtyType(userId + "_" + albumName).getValue();
            // A null or empty image record becomes an empty array, since "".split(",") would give
            // one empty string and show a blank image.
            userGalleryHashMap.put(albumName, albumImages == null || albumImages.equals("") ? new String[0] : albumImages.split(","));
            albumNames.add(albumName);
        }
        // the student's own images
        ArrayList<String> studentImages = new ArrayList<>();
        for (ConfigBean imageBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.GALLERY_INFO)) {
            studentImages.add(imageBean.getValue());
        }
        // Added after the named albums, so the student-images album is last in the grid; an album
        // record with the same name would have its images replaced here.
        userGalleryHashMap.put(Constants.STUDENT_IMAGES, studentImages.toArray(new String[studentImages.size()]));
        albumNames.add(Constants.STUDENT_IMAGES);
        for (String albumName : albumNames) {
            // Each album gets its own mutable copy of its urls for the adapter, separate from the
            // arrays kept for taps.
            albumImagesHashMap.put(albumName, new ArrayList<>(Arrays.asList(userGalleryHashMap.get(albumName))));
        }

        albumGridView.setAdapter(new GalleryListAdapter(getActivity(), albumNames, albumImagesHashMap, userId));
        albumGridView.setOnItemClickListener(new AlbumClickListener(this));
        albumGridView.setOnScrollListener(new FabScrollListener(this));
        floatingActionButton.setOnClickListener(new FabMenuListener(this));
        return view;
    }

    /**
     * The cast fails under any host activity other than GalleryMainViewScreen.
     */
    void displayFragment(Fragment fragment) {
        ((GalleryMainViewScreen) getActivity()).displayFragment(fragment);
    }

    /**
     * Syncs the gallery details from the server, then shows the albums again.
     */
    class updateGalleryDetailsCall extends GallerySyncCall {

        updateGalleryDetailsCall(Context mContext, String username, String password, String userId, String schoolId) {
            super(mContext, userId, schoolId);
        }
    }

    /**
     * Reads the album name from the tapped row's text view rather than from the position, so that
     * text must match a key of userGalleryHashMap.
     */
    static class AlbumClickListener implements AdapterView.OnItemClickListener {

        final GalleryDetailsDisplay display;

        AlbumClickListener(GalleryDetailsDisplay display) {
            this.display = display;
        }

        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
            TextView albumName = (TextView) view.findViewById(R.id.album_name_details);
            GalleryDetailsDisplay.text = albumName.getText().toString();

            String[] imageUrl = display.userGalleryHashMap.get(GalleryDetailsDisplay.text);

            //To remove duplicate images from list
            Set<String> temp = new HashSet<>(Arrays.asList(imageUrl));
            // Passing through a HashSet drops duplicates but also loses the stored order, so
            // images appear in hash order.
            String[] uq = temp.toArray(new String[temp.size()]);

            Fragment fragment = new ImageGridFragment();

            Bundle bundle = new Bundle();
            bundle.putStringArray("AlbumImageList", uq);
            bundle.putString("UserId", display.userId);
            bundle.putString("AlbumName", GalleryDetailsDisplay.text);
            fragment.setArguments(bundle);

            if (fragment != null) {
                FragmentManager fragmentManager = display.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Adding to the back stack lets Back return to the album list; the tag and the
                // back stack name are both ImagesGridDisplayScreen.
                fragmentTransaction.replace(R.id.gallery_frame, fragment, "ImagesGridDisplayScreen").addToBackStack("ImagesGridDisplayScreen").commit();
            }
        }
    }

    /**
     * Toggles the small button menu: a visible menu is animated out and set to GONE, a hidden one
     * is made visible and animated in together with its two labels.
     */
    static class FabMenuListener implements View.OnClickListener {

        final GalleryDetailsDisplay display;

        FabMenuListener(GalleryDetailsDisplay display) {
            this.display = display;
        }

        @Override
        public void onClick(View v) {
            if (display.fabMenuLayout.getVisibility() == View.VISIBLE) {
                Animation hide_fab = AnimationUtils.loadAnimation(display.getActivity(), R.anim.hide_fab);
                display.fab1.startAnimation(hide_fab);
                display.fab1.setClickable(true);
                display.fab2.startAnimation(hide_fab);
                display.fab2.setClickable(true);
                display.fabMenuLayout.setVisibility(View.GONE);
            } else {
                display.fabMenuLayout.setVisibility(View.VISIBLE);
                Animation show_fab_1 = AnimationUtils.loadAnimation(display.getActivity(), R.anim.fab_show);
                display.fab1.startAnimation(show_fab_1);
                display.fab1.setClickable(true);
                display.syncText.startAnimation(show_fab_1);
                display.albumViewText.startAnimation(show_fab_1);
                display.fab2.startAnimation(show_fab_1);
                display.fab2.setClickable(true);
            }
            // fab1 and fab2 get their listeners here, on each press of the main button, not in
            // onCreateView.
            display.fab1.setOnClickListener(new FabSyncListener(this));
            display.fab2.setOnClickListener(new FabAlbumListener(this));
        }
    }

    static class FabScrollListener implements AbsListView.OnScrollListener {

        final GalleryDetailsDisplay display;

        FabScrollListener(GalleryDetailsDisplay display) {
            this.display = display;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // firstVisibleItem stays 0 while the first row is on screen; scrolling further hides
            // every button and closes the menu, and scrolling back shows only the main button with
            // the menu still closed.
            if (firstVisibleItem != 0) {
                display.floatingActionButton.hide();
                display.fab1.hide();
                display.fab2.hide();
                display.fabMenuLayout.setVisibility(View.GONE);
            } else {
                display.floatingActionButton.show();
            }
        }
    }
}
