package com.eldator.topschool.gallery;

import android.view.View;
import android.widget.AbsListView;

class DateWiseAlbumDisplayClosure3 implements AbsListView.OnScrollListener {
    final DateWiseAlbumDisplay outer;

    DateWiseAlbumDisplayClosure3(DateWiseAlbumDisplay outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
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
