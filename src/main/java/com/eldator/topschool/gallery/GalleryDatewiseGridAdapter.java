/*
 * Supplies a grid with date section headers, where each cell is an album showing its name and up
 * to four image thumbnails. The sticky-header grid asks getNumHeaders and getCountForHeader to
 * size each date section, then getHeaderView for the date text and getView for each album cell.
 * Section sizes come from datewiseAlbumHashMap, looked up by the date at the same index in
 * datesHeader. Cells index albumName by a flat position that runs across all sections, and
 * albumDetailhashMap maps each album name to the image paths shown in that cell.
 */
package com.eldator.topschool.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryDatewiseGridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    /**
     * HashMap of album names (keys) to the lists of image paths of each album (values)
     */
    HashMap<String, ArrayList<String>> albumDetailhashMap;
    ArrayList<String> albumName;

    Context mContext;
    /**
     * Section dates in display order; index i is both the header text and the key used to find
     * section i's albums.
     */
    ArrayList<String> datesHeader;
    /**
     * Maps a date string from datesHeader to the list of album names in that section; only the
     * list size is read here.
     */
    HashMap<String, ArrayList<String>> datewiseAlbumHashMap;
    ArrayList<String> allAlbumNames;
    ArrayList<String> albumlist;
    ArrayList<String> albumUrlList;
    String userId;
    ConfigHelper configHelper;
    ConfigBean configbean;
    String temp;


    public GalleryDatewiseGridAdapter(Context applicationContext, HashMap<String, ArrayList<String>> galleryUrlandAlbumHashMap, ArrayList<String> albumName,
                                      ArrayList<String> datesHeader, HashMap<String, ArrayList<String>> datewiseAlbumHashMap, ArrayList<String> allAlbumNames, String userId) {
        this.mContext = applicationContext;
        this.albumDetailhashMap = galleryUrlandAlbumHashMap;
        this.albumName = albumName;
        this.datesHeader = datesHeader;
        this.datewiseAlbumHashMap = datewiseAlbumHashMap;
        this.allAlbumNames = allAlbumNames;
        this.userId = userId;
        this.configHelper = new ConfigHelper(applicationContext);
    }

    /**
     * This method will tell the number of cell under each header or Section
     */
    @Override
    public int getCountForHeader(int header) {
        // Overwrites the shared albumlist field on every call. A date with no entry in the map
        // gives null, and size() then throws, so every entry of datesHeader that is asked for must
        // be a key.
        albumlist = datewiseAlbumHashMap.get(datesHeader.get(header));
        return albumlist.size();
    }

    /**
     * This method will give the number of Header or Section
     */
    @Override
    public int getNumHeaders() {

        // The header count comes from the map size, not from datesHeader, so datesHeader must hold
        // at least that many dates or getCountForHeader and getHeaderView index past its end.
        return datewiseAlbumHashMap.size();
    }


    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType, every position gets its own view type, so a recycled view
        // is handed back only to the same position. The adapter contract needs every type to be
        // below this count, so the flat positions must stay under allAlbumNames.size().
        return allAlbumNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        ViewHolderHeader holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the grid applies its own layout params to the header
            // view.
            convertView = mInflater.inflate(R.layout.date_header_gallery_layout, null);
            holder = new ViewHolderHeader();
            holder.dateHeader = (TextView) convertView.findViewById(R.id.date_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }

        // The header shows the raw date string stored at this section's index, with no formatting.
        holder.dateHeader.setText(datesHeader.get(header).toString());
        return convertView;
    }

    public class ViewHolderHeader {
        TextView dateHeader;
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * This method represents the each cell of row
     */
    @Override
    public Object getItem(int position) {
        // The position is the flat cell index across all sections, so albumName must list albums
        // in section order to line up with the headers.
        return albumName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.gallery_album_layout, null);

            holder = new ViewHolder();
            holder.image_one = (ImageView) convertView.findViewById(R.id.album_image_one);
            holder.image_two = (ImageView) convertView.findViewById(R.id.album_image_two);
            holder.image_three = (ImageView) convertView.findViewById(R.id.album_image_three);
            holder.image_four = (ImageView) convertView.findViewById(R.id.album_image_four);
            holder.name = (TextView) convertView.findViewById(R.id.album_name_details);
            holder.grid_layout = (LinearLayout) convertView.findViewById(R.id.grid_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.name.setText(albumName.get(position));
            // The folder icon is the default background and is replaced by white only when the
            // album check below passes.
            holder.grid_layout.setBackgroundResource(R.drawable.gallery_folder_icon);
            // The result of this check decides whether thumbnails are drawn; when it is false the
            // cell shows only the name over the folder icon.
            boolean isAlbum = Utility.compareSdcard(albumName.get(position), userId, mContext);
            ArrayList<String> albumImagesList = albumDetailhashMap.get(albumName.get(position));
            // The list is read only in this branch, so a missing map entry throws here and is
            // caught below, leaving the name and icon already set.
            if (isAlbum == true) {
                holder.grid_layout.setBackgroundColor(Color.WHITE);
                // Fills slots in order up to four. A list of 6 paths loads only the first four,
                // and a list of 2 fills image_one and image_two while the other two slots are left
                // untouched. An empty list loads nothing.
                if (4 <= albumImagesList.size()) {
                    Glide.with(mContext).load(albumImagesList.get(0)).into(holder.image_one);
                    Glide.with(mContext).load(albumImagesList.get(1)).into(holder.image_two);
                    Glide.with(mContext).load(albumImagesList.get(2)).into(holder.image_three);
                    Glide.with(mContext).load(albumImagesList.get(3)).into(holder.image_four);
                } else if (3 == albumImagesList.size()) {
                    Glide.with(mContext).load(albumImagesList.get(0)).into(holder.image_one);
                    Glide.with(mContext).load(albumImagesList.get(1)).into(holder.image_two);
                    Glide.with(mContext).load(albumImagesList.get(2)).into(holder.image_three);
                } else if (2 == albumImagesList.size()) {
                    Glide.with(mContext).load(albumImagesList.get(0)).into(holder.image_one);
                    Glide.with(mContext).load(albumImagesList.get(1)).into(holder.image_two);
                } else if (1 == albumImagesList.size()) {
                    Glide.with(mContext).load(albumImagesList.get(0)).into(holder.image_one);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is only logged, and the view is still returned so the grid
            // keeps drawing.
            e.printStackTrace();
        }

        return convertView;

    }

    public class ViewHolder {
        ImageView image_one;
        ImageView image_two;
        ImageView image_three;
        ImageView image_four;
        TextView name;
        LinearLayout grid_layout;
    }
}
