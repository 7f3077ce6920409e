/*
 * Shows and stores two per-user notification preferences through ConfigHelper: a toggle for
 * whether notifications are on, and a checkbox for whether they are shown. On creation it reads
 * each stored value, saves a default of "true" when none exists, and sets the widgets to match.
 * The listeners are attached only after that, so setting the initial widget state writes nothing
 * back beyond those defaults. Each later change writes a new ConfigBean under the same key,
 * holding the string "true" or "false".
 */
package com.eldator.topschool.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

public class NotificationSettingsClass extends Fragment {
	/**
	 * Read from the "USER_ID" argument and used as the prefix of every stored key.
	 */
	String userId;
	ConfigHelper configHelper;
	ConfigBean configBean;
	CheckBox showNotificationCheckbox;
	ToggleButton muteNotificationBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.notification_settings_layout, null);

		muteNotificationBtn = (ToggleButton) rootView.findViewById(R.id.toggleButton);
		showNotificationCheckbox = (CheckBox) rootView.findViewById(R.id.show_notification_checkbox);
		configHelper = new ConfigHelper(getActivity());
		Bundle bundle = getArguments();
		try {
			// If the arguments are missing, the exception is printed and userId stays null, so the
			// keys are built with the text "null" as their prefix.
			userId = bundle.getString("USER_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		configBean = new ConfigBean();
		// A key is userId, an underscore and the constant, so user "42" reads "42_" followed by
		// MUTE_NOTIFICATION; the same string is used as both property and property type.
		configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.MUTE_NOTIFICATION);

		String mute = configBean.getValue();
		// With no stored record, the default "true" (muted) is saved, and the "initial" marker
		// makes the widgets start in the muted state for this first view.
		if (mute == null) {
			mute = "initial";
			configBean = new ConfigBean();
			configBean.setProperty(userId+"_"+Constants.MUTE_NOTIFICATION);
			configBean.setValue("true");
			configBean.setPropertyType(userId+"_"+Constants.MUTE_NOTIFICATION);
			configHelper.addConfiguration(configBean);
		}
		// The toggle is the inverse of the stored flag: it is checked when the mute value is
		// "false", and the show checkbox is visible only in that state.
		if (mute.equals("false")) {
			muteNotificationBtn.setChecked(true);
			showNotificationCheckbox.setVisibility(View.VISIBLE);
		} else if(mute.equals(("initial"))){
			muteNotificationBtn.setChecked(false);
			showNotificationCheckbox.setVisibility(View.GONE);
		} else if(mute.equals("true")) {
			muteNotificationBtn.setChecked(false);
			showNotificationCheckbox.setVisibility(View.GONE);
		}
        configBean = new ConfigBean();
		configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);

		String showNotificatinflag = configBean.getValue();
		// When no show flag exists, "true" is stored, but the checkbox keeps its layout default
		// for this view.
		if(showNotificatinflag == null){
			configBean = new ConfigBean();
			configBean.setProperty(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
			configBean.setValue("true");
			configBean.setPropertyType(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
			configHelper.addConfiguration(configBean);
		}
        else if(showNotificatinflag.equals("true")){
			showNotificationCheckbox.setChecked(true);
		}else if(showNotificatinflag.equals("false")){
			showNotificationCheckbox.setChecked(false);
		}
		// Checking the toggle also calls setChecked(true) on the checkbox; if that changes the
		// checkbox state, the checkbox listener fires and stores "true" for the show flag too.
		muteNotificationBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				configBean = new ConfigBean();
				if (isChecked) {
					showNotificationCheckbox.setVisibility(View.VISIBLE);
					showNotificationCheckbox.setChecked(true);
					configBean.setProperty(userId+"_"+Constants.MUTE_NOTIFICATION);
					configBean.setValue("false");
					configBean.setPropertyType(userId+"_"+Constants.MUTE_NOTIFICATION);
					configHelper.addConfiguration(configBean);
				} else {
					showNotificationCheckbox.setVisibility(View.GONE);
					configBean.setProperty(userId+"_"+Constants.MUTE_NOTIFICATION);
					configBean.setValue("true");
					configBean.setPropertyType(userId+"_"+Constants.MUTE_NOTIFICATION);
					configHelper.addConfiguration(configBean);
				}
			}
		});
		showNotificationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the checkbox state directly, which here equals isChecked; either branch
				// overwrites the show flag for this user.
				if(showNotificationCheckbox.isChecked()){
					configBean = new ConfigBean();
					configBean.setProperty(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
					configBean.setValue("true");
					configBean.setPropertyType(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
					configHelper.addConfiguration(configBean);
				}else{
					configBean = new ConfigBean();
					configBean.setProperty(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
					configBean.setValue("false");
					configBean.setPropertyType(userId+"_"+Constants.MUTE_SHOW_NOTIFICATION);
					configHelper.addConfiguration(configBean);
				}
			}
		});
        return rootView;
	}
}
