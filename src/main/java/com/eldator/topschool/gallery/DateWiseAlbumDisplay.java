/*
 * Shows one user's albums grouped under their dates in a sticky-header grid, and handles taps and
 * scrolling through three static listener classes that reach the fragment through an outer field.
 * onCreateView reads the album records from the configuration store and fills userGalleryHashMap,
 * which maps each album name to its image entries. AlbumClickListener later reads that map to open
 * ImageGridFragment for the tapped album. FabMenuListener toggles a two-button menu, one button to
 * sync and one to show GalleryDetailsDisplay. FabScrollListener hides the buttons whenever the
 * first visible item is not the first one.
 */
package com.eldator.topschool.gallery;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.AlbumDisplayFragment;
import com.eldator.topschool.asynchronus.gallery.GalleryDetailsDisplay;
import com.eldator.topschool.asynchronus.gallery.GalleryMainViewScreen;
import com.eldator.topschool.asynchronus.gallery.ImageGridFragment;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Albums of the gallery under the date of each album: a tap opens the album's images, the floating
 * button syncs the gallery or switches to the album list.
 */
public class DateWiseAlbumDisplay extends AlbumDisplayFragment {

    /**
     * Static, so the last tapped album name is shared by every instance; AlbumClickListener writes
     * it and then uses it as the map key.
     */
    static String text;
    String userId;
    /**
     * Filled only in onCreateView. It maps an album name to its image entries, with an empty array
     * when none are stored.
     */
    HashMap<String, String[]> userGalleryHashMap;
    FloatingActionButton floatingActionButton, fab1, fab2;
    LinearLayout fabMenuLayout;
    TextView syncText, albumViewText;
    StickyGridHeadersGridView datewiseGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.datewise_album_display_layout, container, false);
        datewiseGridView = (StickyGridHeadersGridView) view.findViewById(R.id.datewise_album_gridview);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floating_action_button);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fabMenuLayout = (LinearLayout) view.findViewById(R.id.fab_menu_layout);
        syncText = (TextView) view.findViewById(R.id.sync_text);
        albumViewText = (TextView) view.findViewById(R.id.album_view_text);
        // Every configuration key read below starts with this id followed by "_".
        userId = getArguments().getString("USER_ID");

        // album details stored by the gallery sync: "<album id>,<album name>,<date>"
        ConfigHelper configHelper = new ConfigHelper(getActivity());
        userGalleryHashMap = new HashMap<>();
        HashMap<String, ArrayList<String>> albumImagesHashMap = new HashMap<>();
        ArrayList<String> datesHeader = new ArrayList<>();
        HashMap<String, ArrayList<String>> datewiseAlbumHashMap = new HashMap<>();
        // Each record value is split on commas, with index 1 the album name and index 2 the date,
        // so a record such as "<id>,Sports,<date>" files Sports under that date. A value with
        // fewer than three parts throws ArrayIndexOutOfBoundsException, and a comma inside a name
        // shifts the fields.
        for (ConfigBean albumBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS)) {
            String[] albumInfo = albumBean.getValue().split(",");
            // The album's images are stored under "<userId>_<album name>". A null or empty value
            // gives an empty array; anything else is split on commas.
            String albumImages = configHelper.fetchRecordsByProprtyType(userId + "_" + albumInfo[1]).getValue();
            // A second record with the same album name replaces this entry, but the name is still
            // added again under its date in the grouping below.
            userGalleryHashMap.put(albumInfo[1], albumImages == null || albumImages.equals("") ? new String[0] : albumImages.split(","));
            // A separate ArrayList copy for the grid adapter, so changes to it do not touch the
            // array kept in userGalleryHashMap.
            albumImagesHashMap.put(albumInfo[1], new ArrayList<>(Arrays.asList(userGalleryHashMap.get(albumInfo[1]))));
            // A HashMap keeps no order, so datesHeader records each date the first time it
            // appears. Records dated A, B, A give the headers [A, B], with the first and third
            // albums grouped under A.
            if (!datewiseAlbumHashMap.containsKey(albumInfo[2])) {
                datesHeader.add(albumInfo[2]);
                datewiseAlbumHashMap.put(albumInfo[2], new ArrayList<String>());
            }
            datewiseAlbumHashMap.get(albumInfo[2]).add(albumInfo[1]);
        }
        // the albums in the order of their dates
        ArrayList<String> albumNames = new ArrayList<>();
        // Flattens the groups in header order so the album sequence lines up with the headers;
        // A:[x, z] and B:[y] give [x, z, y].
        for (String date : datesHeader) {
            albumNames.addAll(datewiseAlbumHashMap.get(date));
        }

        datewiseGridView.setAdapter(new GalleryDatewiseGridAdapter(getActivity(), albumImagesHashMap, albumNames,
                datesHeader, datewiseAlbumHashMap, albumNames, userId));
        datewiseGridView.setOnItemClickListener(new AlbumClickListener(this));
        datewiseGridView.setOnScrollListener(new FabScrollListener(this));
        floatingActionButton.setOnClickListener(new FabMenuListener(this));
        return view;
    }

    /**
     * The cast requires the host activity to be GalleryMainViewScreen; any other host throws
     * ClassCastException.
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
     *This class used to handle gallery onclick and replacing fragment for further operation.
     */
    static class AlbumClickListener implements AdapterView.OnItemClickListener {
        /**
         * Each static listener reaches the fragment's fields and methods only through this
         * reference.
         */
        final DateWiseAlbumDisplay outer;

        AlbumClickListener(DateWiseAlbumDisplay outer) {
            this.outer = outer;
        }

        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position,
                                long id) {
            // The album is identified by the text shown in the tapped cell, not by its position,
            // so that text must be a key of userGalleryHashMap. An unknown name gives null, and
            // Arrays.asList then throws NullPointerException.
            TextView albumName = (TextView) view.findViewById(R.id.album_name_details);
            DateWiseAlbumDisplay.text = albumName.getText().toString();
            String[] imageUrl = outer.userGalleryHashMap.get(DateWiseAlbumDisplay.text);

            // The HashSet drops duplicate image entries but loses their order; [a, b, a] becomes
            // two entries in no set order.
            Set<String> temp = new HashSet<String>(Arrays.asList(imageUrl));
            String[] uq = temp.toArray(new String[temp.size()]);

            Fragment fragment = new ImageGridFragment();
            Bundle bundle = new Bundle();

            bundle.putStringArray("AlbumImageList", uq);
            bundle.putString("UserId", outer.userId);
            bundle.putString("AlbumName", DateWiseAlbumDisplay.text);
            fragment.setArguments(bundle);

            if (fragment != null) {
                FragmentManager fragmentManager = outer.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                // Replaces the gallery frame and adds the change to the back stack, so Back
                // returns to this grid; the tag lets findFragmentByTag locate the image grid
                // later.
                fragmentTransaction.replace(R.id.gallery_frame, fragment,
                        "ImagesGridDisplayScreen")
                        .addToBackStack("ImagesGridDisplayScreen")
                        .commit();
            }
        }
    }

    /**
     * Each click shows or hides fabMenuLayout and then sets fresh click listeners on fab1 and
     * fab2. Until the main button is first tapped, this code attaches no handler to the two small
     * buttons.
     */
    static class FabMenuListener implements View.OnClickListener {
        final DateWiseAlbumDisplay outer;

        FabMenuListener(DateWiseAlbumDisplay outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View v) {
            if (outer.fabMenuLayout.getVisibility() == View.VISIBLE) {
                // The hide animation starts on both small buttons, but the layout is set to GONE
                // straight away.
                Animation hide_fab = AnimationUtils.loadAnimation(
                        outer.getActivity(), R.anim.hide_fab);
                outer.fab1.startAnimation(hide_fab);
                outer.fab1.setClickable(true);
                outer.fab2.startAnimation(hide_fab);
                outer.fab2.setClickable(true);
                outer.fabMenuLayout.setVisibility(View.GONE);
            } else {
                // The layout is made visible before the show animation starts, so the buttons and
                // their labels are drawn while it runs.
                outer.fabMenuLayout.setVisibility(View.VISIBLE);
                Animation show_fab_1 = AnimationUtils.loadAnimation(
                        outer.getActivity(), R.anim.fab_show);

                outer.fab1.startAnimation(show_fab_1);
                outer.fab1.setClickable(true);
                outer.syncText.startAnimation(show_fab_1);
                outer.albumViewText.startAnimation(show_fab_1);
                outer.fab2.startAnimation(show_fab_1);
                outer.fab2.setClickable(true);
            }
            outer.fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String schoolId = Utility.getSchoolIdDetails(outer.getActivity(), outer.userId);
                    String userName = Utility.getUserNameFromUserid(outer.getContext(), outer.userId);
                    // The sync runs only when getInternetStatus returns "WIFI" or "MOBILE". The
                    // literal is on the left of equals, so a null status just falls through to the
                    // toast.
                    if ("WIFI".equals(Utility.getInternetStatus(outer.getActivity())) || "MOBILE".equals(Utility.getInternetStatus(outer.getActivity()))) {
                        // The outer.new syntax creates the inner sync call bound to this fragment,
                        // and execute starts it.
                        outer.new updateGalleryDetailsCall(outer.getActivity(), userName, userName, outer.userId, schoolId).execute();
                    } else {
                        Toast.makeText(outer.getActivity(), "Please check internet connection", Toast.LENGTH_LONG).show();

                    }
                }
            });
            outer.fab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the album-list view, passing the same USER_ID argument that this
                    // fragment was given.
                    Fragment fragment = new GalleryDetailsDisplay();
                    Bundle packet = new Bundle();
                    packet.putString("USER_ID", outer.userId);
                    fragment.setArguments(packet);
                    outer.displayFragment(fragment);
                }
            });

        }
    }

    static class FabScrollListener implements AbsListView.OnScrollListener {
        final DateWiseAlbumDisplay outer;

        FabScrollListener(DateWiseAlbumDisplay outer) {
            this.outer = outer;
        }

        /**
         * Left empty; only onScroll is used.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // onScroll fires repeatedly while scrolling. Away from the top it hides the main
            // button, closes the menu and hides both small buttons. Back at item 0 only the main
            // button reappears, and the menu stays closed.
            if (firstVisibleItem != 0) {
                outer.floatingActionButton.hide();
                outer.fabMenuLayout.setVisibility(View.GONE);
                outer.fab1.hide();
                outer.fab2.hide();
            } else {
                outer.floatingActionButton.show();
            }
        }
    }
}
