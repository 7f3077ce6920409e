package com.eldator.topschool.asynchronus.gallery;

import android.view.View;
import android.widget.AbsListView;

class GalleryDetailsDisplayClosure3 implements AbsListView.OnScrollListener {

    final GalleryDetailsDisplay display;

    GalleryDetailsDisplayClosure3(GalleryDetailsDisplay display) {
        this.display = display;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
