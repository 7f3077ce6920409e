package com.eldator.topschool.asynchronus.gallery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldator.topschool.R;

class GalleryDetailsDisplayClosure2 implements View.OnClickListener {

    final GalleryDetailsDisplay display;

    GalleryDetailsDisplayClosure2(GalleryDetailsDisplay display) {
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
        display.fab1.setOnClickListener(new FabSyncListener(this));
        display.fab2.setOnClickListener(new FabAlbumListener(this));
    }
}
