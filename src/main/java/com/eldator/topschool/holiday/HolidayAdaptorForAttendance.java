/*
 * Adapts a list of ConfigBean records into list rows, each showing a bean's property as the date
 * and its value as the occasion. getView inflates holiday_display only for a row that is not being
 * recycled and caches its views in a ViewHolder. It then fills the text and an alternating
 * background on every call, since a recycled row still carries its old contents.
 */
package com.eldator.topschool.holiday;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to display holiday list to user
 */
public class HolidayAdaptorForAttendance extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView see whatever the caller's list holds
     * at the time they run.
     */
    private ArrayList<ConfigBean> holidaylist;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    String text;

    public HolidayAdaptorForAttendance(Context mContext, ArrayList<ConfigBean> list) {
        this.mContext = mContext;
        this.holidaylist = list;
    }

    @Override
    public int getCount() {
        return holidaylist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewholder;
        // Only a freshly inflated row has its views looked up; a recycled row brings back its
        // ViewHolder through the tag set below.
        if (view == null) {

            LayoutInflater layoutinflat = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflat.inflate(R.layout.holiday_display, null);
            viewholder = new ViewHolder();
            viewholder.hdate = (TextView) view.findViewById(R.id.hdate);
            viewholder.ocaasion = (TextView) view.findViewById(R.id.occasion);
            viewholder.linearlayout = view.findViewById(R.id.holidayLinearListLayout);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // Both colors are set on every call because a recycled row keeps the background of its
        // earlier position; for example position 3 gets white and position 4 gets the parsed
        // color.
        if (i % 2 == 1) {
            viewholder.linearlayout.setBackgroundColor(Color.WHITE);
        } else {
            viewholder.linearlayout.setBackgroundColor(Color.parseColor("#2196f3"));
        }

        viewholder.hdate.setText(holidaylist.get(i).getProperty());
        // Compares with the four-letter text "null", not with a null reference, so an occasion
        // stored as that text is shown as "Not Mention".
        if ("null".equals(holidaylist.get(i).getValue())) {
            viewholder.ocaasion.setText("Not Mention");
        } else {
            viewholder.ocaasion.setText(holidaylist.get(i).getValue());
        }
        return view;

    }

    private class ViewHolder {

        TextView hdate, ocaasion;
        LinearLayout linearlayout;

    }
}
