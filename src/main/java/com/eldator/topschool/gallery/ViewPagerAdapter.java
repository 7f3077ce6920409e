/*
 * Pager adapter over a fixed list of prebuilt ImageViews. instantiateItem adds the view at that
 * position to the container and returns that view as the page key, destroyItem removes it, and
 * isViewFromObject matches the two by identity.
 */
package com.eldator.topschool.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the gallery pager: one image each.
 */
public class ViewPagerAdapter extends PagerAdapter {

    List<ImageView> images;

    public ViewPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is always the same ImageView object. destroyItem's removal is what lets it be
        // added again later, because adding a view that still has a parent throws
        // IllegalStateException.
        ImageView imageView = images.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
