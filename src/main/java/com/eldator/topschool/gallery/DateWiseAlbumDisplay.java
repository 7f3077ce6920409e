package com.eldator.topschool.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.AlbumDisplayFragment;
import com.eldator.topschool.asynchronus.gallery.GalleryMainViewScreen;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Albums of the gallery under the date of each album: a tap opens the album's images, the floating
 * button syncs the gallery or switches to the album list.
 */
public class DateWiseAlbumDisplay extends AlbumDisplayFragment {

    static String text;
    String userId;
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
        userId = getArguments().getString("USER_ID");

        // album details stored by the gallery sync: "<album id>,<album name>,<date>"
        ConfigHelper configHelper = new ConfigHelper(getActivity());
        userGalleryHashMap = new HashMap<>();
        HashMap<String, ArrayList<String>> albumImagesHashMap = new HashMap<>();
        ArrayList<String> datesHeader = new ArrayList<>();
        HashMap<String, ArrayList<String>> datewiseAlbumHashMap = new HashMap<>();
        for (ConfigBean albumBean : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS)) {
            String[] albumInfo = albumBean.getValue().split(",");
            String albumImages = configHelper.fetchRecordsByProprtyType(userId + "_" + albumInfo[1]).getValue();
            userGalleryHashMap.put(albumInfo[1], albumImages == null || albumImages.equals("") ? new String[0] : albumImages.split(","));
            albumImagesHashMap.put(albumInfo[1], new ArrayList<>(Arrays.asList(userGalleryHashMap.get(albumInfo[1]))));
            if (!datewiseAlbumHashMap.containsKey(albumInfo[2])) {
                datesHeader.add(albumInfo[2]);
                datewiseAlbumHashMap.put(albumInfo[2], new ArrayList<String>());
            }
            datewiseAlbumHashMap.get(albumInfo[2]).add(albumInfo[1]);
        }
        // the albums in the order of their dates
        ArrayList<String> albumNames = new ArrayList<>();
        for (String date : datesHeader) {
            albumNames.addAll(datewiseAlbumHashMap.get(date));
        }

        datewiseGridView.setAdapter(new GalleryDatewiseGridAdapter(getActivity(), albumImagesHashMap, albumNames,
                datesHeader, datewiseAlbumHashMap, albumNames, userId));
        datewiseGridView.setOnItemClickListener(new DateWiseAlbumDisplayClosure(this));
        datewiseGridView.setOnScrollListener(new DateWiseAlbumDisplayClosure3(this));
        floatingActionButton.setOnClickListener(new DateWiseAlbumDisplayClosure2(this));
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
