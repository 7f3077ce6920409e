/*
 * Handles a click by opening a DateWiseAlbumDisplay fragment for the current user, reaching both
 * the user id and the fragment swap through the display held by its parent listener.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldator.topschool.gallery.DateWiseAlbumDisplay;

class FabAlbumListener implements View.OnClickListener {

    final GalleryDetailsDisplay.FabMenuListener parent;

    FabAlbumListener(GalleryDetailsDisplay.FabMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        Fragment fragment = new DateWiseAlbumDisplay();
        Bundle packet = new Bundle();
        // Uses the same USER_ID argument key that GalleryMainViewScreen gives its own fragments.
        packet.putString("USER_ID", parent.display.userId);
        fragment.setArguments(packet);
        parent.display.displayFragment(fragment);
    }
}
