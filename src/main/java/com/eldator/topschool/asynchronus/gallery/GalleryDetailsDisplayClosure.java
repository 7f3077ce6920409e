package com.eldator.topschool.asynchronus.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class GalleryDetailsDisplayClosure implements AdapterView.OnItemClickListener {

    final GalleryDetailsDisplay display;

    GalleryDetailsDisplayClosure(GalleryDetailsDisplay display) {
        this.display = display;
    }

    @Override
    public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
        TextView albumName = (TextView) view.findViewById(R.id.album_name_details);
        GalleryDetailsDisplay.text = albumName.getText().toString();

        String[] imageUrl = display.userGalleryHashMap.get(GalleryDetailsDisplay.text);

        //To remove duplicate images from list
        Set<String> temp = new HashSet<>(Arrays.asList(imageUrl));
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
            fragmentTransaction.replace(R.id.gallery_frame, fragment, "ImagesGridDisplayScreen").addToBackStack("ImagesGridDisplayScreen").commit();
        }
    }
}
