/*
 * Handles a click by starting a gallery sync task on the parent's display when a Wi-Fi or mobile
 * connection is reported, and otherwise shows a long toast asking the user to check the
 * connection. The school id and user name are looked up from the display's user id on each click.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.view.View;
import android.widget.Toast;

import com.eldator.utility.Utility;

class FabSyncListener implements View.OnClickListener {

    final GalleryDetailsDisplay.FabMenuListener parent;


    FabSyncListener(GalleryDetailsDisplay.FabMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        String schoolId = Utility.getSchoolIdDetails(parent.display.getActivity(), parent.display.userId);
        String userName = Utility.getUserNameFromUserid(parent.display.getContext(), parent.display.userId);

        // Any status other than those two strings, null included, counts as offline.
        if ("WIFI".equals(Utility.getInternetStatus(parent.display.getActivity())) || "MOBILE".equals(Utility.getInternetStatus(parent.display.getActivity()))) {
            parent.display.new updateGalleryDetailsCall(parent.display.getActivity(), userName, userName, parent.display.userId, schoolId).execute();
        } else {
            Toast.makeText(parent.display.getActivity(), "Please check internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
