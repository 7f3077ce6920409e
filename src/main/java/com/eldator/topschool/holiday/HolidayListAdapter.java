package com.eldator.topschool.holiday;

import android.content.Context;

import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holiday list: the occasions with their dates, as HolidayTableViewListAdapter shows them.
 */
public class HolidayListAdapter extends HolidayTableViewListAdapter {

    /**
     * Adds nothing of its own. The occasion list and the dates map keyed by occasion go straight
     * to HolidayTableViewListAdapter.
     */
    public HolidayListAdapter(Context mContext, ArrayList<String> occasionList, HashMap<String, ArrayList<ConfigBean>> occasionDatesHashmap, String userId) {
        super(mContext, occasionList, occasionDatesHashmap, userId);
    }
}
