package com.eldator.topschool.listadapter;

import android.content.Context;

import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.drawer.SpinnerListAdapter;

import java.util.ArrayList;

/**
 * Saved accounts on the login screen: the same rows as SpinnerListAdapter (the user name of each account).
 */
public class UserDisplayAdapter extends SpinnerListAdapter {

	/**
	 * No behaviour of its own. The rows come from SpinnerListAdapter.
	 */
	public UserDisplayAdapter(Context mContext, ArrayList<ConfigBean> userList) {
		super(mContext, userList);
	}
}
