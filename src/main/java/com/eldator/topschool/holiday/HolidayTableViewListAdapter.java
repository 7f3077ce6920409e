/*
 * Turns the occasion list and the userId-plus-occasion map built by
 * HolidayClass.getOccasionWiseDates into one row per occasion. Each row shows the occasion's first
 * date, last date, record count and name. getView inflates holiday_tableview_listadapter_layout
 * only for a row that is not being recycled, keeps its text views in a ViewHolder tag, and finds
 * the row's records by rebuilding the same key.
 */
package com.eldator.topschool.holiday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;

public class HolidayTableViewListAdapter extends BaseAdapter {

    Context mContext;
    String userId;
    /**
     * The constructor replaces these empty starting collections with its arguments, which are kept
     * by reference.
     */
    ArrayList<String> occasionList = new ArrayList<>();
    HashMap<String, ArrayList<ConfigBean>> occasionDatesHashmap = new HashMap<>();

    public HolidayTableViewListAdapter(Context mContext, ArrayList<String> occasionList, HashMap<String, ArrayList<ConfigBean>> occasionDatesHashmap, String userId) {
        this.mContext = mContext;
        this.occasionList = occasionList;
        this.occasionDatesHashmap = occasionDatesHashmap;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return occasionList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns the occasion name and getItemId returns the position itself.
        return occasionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater layoutinflat = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflat.inflate(R.layout.holiday_tableview_listadapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.endDate = (TextView) view.findViewById(R.id.holiday_end_date);
            viewHolder.totalDays = (TextView) view.findViewById(R.id.total_holidays);
            viewHolder.occasion = (TextView) view.findViewById(R.id.occasion_text);
            viewHolder.startDate = (TextView) view.findViewById(R.id.holiday_start_date);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The key must match the one built in getOccasionWiseDates, userId followed directly by
        // the occasion; a missing key returns null and the next line throws.
        ArrayList<ConfigBean> datesList = occasionDatesHashmap.get(userId + occasionList.get(i));
        // Each list is in date order, so its first and last records give the start and end dates;
        // the text after the first underscore of each property is what is shown.
        String startDate = datesList.get(0).getProperty().substring(datesList.get(0).getProperty().indexOf("_") + 1);
        String endDate = datesList.get(datesList.size() - 1).getProperty().substring(datesList.get(datesList.size() - 1).getProperty().indexOf("_") + 1);
        viewHolder.startDate.setText(startDate);
        viewHolder.endDate.setText(endDate);
        // Shows the number of records, not the span between the two dates: an occasion with three
        // stored dates shows 3.
        viewHolder.totalDays.setText(datesList.size() + "");
        viewHolder.occasion.setText(occasionList.get(i).toString());
        return view;
    }

    public class ViewHolder {
        TextView startDate, endDate, totalDays, occasion;
    }
}
