package com.eldator.topschool.asynchronus.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Album list of the gallery: a tap opens the album's images, the floating button syncs the gallery or
 * switches to the date-wise albums.
 */
public class GalleryDetailsDisplay extends AlbumDisplayFragment {

    static String text;
    String userId;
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
        userId = getArguments().getString("USER_ID");

        // album name -> image urls, as the gallery sync stored them
        ConfigHelper configHelper = new ConfigHelper(getActivity());
        userGalleryHashMap = new HashMap<>();
        ArrayList<String> albumNames = new ArrayList<>();
        HashMap<String, ArrayList<String>> albumImagesHashMap = new HashMap<>();
        for (ConfigBean albumBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS)) {
            String albumName = albumBean.getValue().split(",")[1];
            String albumImages = configHelper.fetchRecordsByProprtyType(userId + "_" + albumName).getValue();
            userGalleryHashMap.put(albumName, albumImages == null || albumImages.equals("") ? new String[0] : albumImages.split(","));
            albumNames.add(albumName);
        }
        // the student's own images
        ArrayList<String> studentImages = new ArrayList<>();
        for (ConfigBean imageBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.GALLERY_INFO)) {
            studentImages.add(imageBean.getValue());
        }
        userGalleryHashMap.put(Constants.STUDENT_IMAGES, studentImages.toArray(new String[studentImages.size()]));
        albumNames.add(Constants.STUDENT_IMAGES);
        for (String albumName : albumNames) {
            albumImagesHashMap.put(albumName, new ArrayList<>(Arrays.asList(userGalleryHashMap.get(albumName))));
        }

        albumGridView.setAdapter(new GalleryListAdapter(getActivity(), albumNames, albumImagesHashMap, userId));
        albumGridView.setOnItemClickListener(new GalleryDetailsDisplayClosure(this));
        albumGridView.setOnScrollListener(new GalleryDetailsDisplayClosure3(this));
        floatingActionButton.setOnClickListener(new GalleryDetailsDisplayClosure2(this));
        return view;
    }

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
}
