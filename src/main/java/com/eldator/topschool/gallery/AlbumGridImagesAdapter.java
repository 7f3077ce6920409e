/*
 * Backs a grid of bitmaps held in a list that the caller passes in. Selection is a
 * SparseBooleanArray keyed by grid position: toggleSelection changes it, getSelectedIds exposes
 * it, and getView dims selected cells to half opacity. Each change calls notifyDataSetChanged so
 * the visible cells redraw.
 */
package com.eldator.topschool.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldator.topschool.R;

import java.util.ArrayList;

/**
 * Grid of an album's images; keeps the images selected in the grid's action mode.
 */
public class AlbumGridImagesAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<Bitmap> imageList;
    /**
     * Holds only true entries, because toggleSelection deletes a key instead of storing false, so
     * size() is the number of selected images. Toggling 2 then 5 gives keys {2, 5}; toggling 2
     * again leaves {5}.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public AlbumGridImagesAdapter(Context context, ArrayList<Bitmap> imageList) {
        mContext = context;
        this.imageList = imageList;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, so the bitmap and alpha are both set on every call; otherwise
        // a reused cell could keep another position's image or dimming.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setImageBitmap(imageList.get(position));
        // selected images are dimmed
        imageView.setAlpha(mSelectedItemsIds.get(position) ? 0.5f : 1f);
        return convertView;
    }

    /**
     * Removes the first equal element from the caller's own list, which is stored by reference and
     * not copied, so the caller's list shrinks too.
     */
    public void remove(Object object) {
        imageList.remove(object);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        if (mSelectedItemsIds.get(position))
            mSelectedItemsIds.delete(position);
        else
            mSelectedItemsIds.put(position, true);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Replaces the array instead of clearing it, so an array that getSelectedIds returned
        // earlier keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
