package com.eldator.topschool.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.ImageGridFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 *This class used to handle gallery onclick and replacing fragment for further operation.
 */
class DateWiseAlbumDisplayClosure implements AdapterView.OnItemClickListener {
    final DateWiseAlbumDisplay outer;

    DateWiseAlbumDisplayClosure(DateWiseAlbumDisplay outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adpterView, View view, int position,
                            long id) {
        TextView albumName = (TextView) view.findViewById(R.id.album_name_details);
        DateWiseAlbumDisplay.text = albumName.getText().toString();
        String[] imageUrl = outer.userGalleryHashMap.get(DateWiseAlbumDisplay.text);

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
            fragmentTransaction.replace(R.id.gallery_frame, fragment,
                    "ImagesGridDisplayScreen")
                    .addToBackStack("ImagesGridDisplayScreen")
                    .commit();
        }
    }
}
