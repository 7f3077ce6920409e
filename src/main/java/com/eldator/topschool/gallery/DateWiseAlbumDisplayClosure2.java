package com.eldator.topschool.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.GalleryDetailsDisplay;
import com.eldator.utility.Utility;

class DateWiseAlbumDisplayClosure2 implements View.OnClickListener {
    final DateWiseAlbumDisplay outer;

    DateWiseAlbumDisplayClosure2(DateWiseAlbumDisplay outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.fabMenuLayout.getVisibility() == View.VISIBLE) {
            Animation hide_fab = AnimationUtils.loadAnimation(
                    outer.getActivity(), R.anim.hide_fab);
            outer.fab1.startAnimation(hide_fab);
            outer.fab1.setClickable(true);
            outer.fab2.startAnimation(hide_fab);
            outer.fab2.setClickable(true);
            outer.fabMenuLayout.setVisibility(View.GONE);
        } else {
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
                if ("WIFI".equals(Utility.getInternetStatus(outer.getActivity())) || "MOBILE".equals(Utility.getInternetStatus(outer.getActivity()))) {
                    outer.new updateGalleryDetailsCall(outer.getActivity(), userName, userName, outer.userId, schoolId).execute();
                } else {
                    Toast.makeText(outer.getActivity(), "Please check internet connection", Toast.LENGTH_LONG).show();

                }
            }
        });
        outer.fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new GalleryDetailsDisplay();
                Bundle packet = new Bundle();
                packet.putString("USER_ID", outer.userId);
                fragment.setArguments(packet);
                outer.displayFragment(fragment);
            }
        });

    }
}
