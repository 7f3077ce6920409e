/*
 * Shows one toggle for whether ads are displayed and keeps it in step with a single stored
 * configuration record whose property and property type are both Constants.ADS_DISPLAY_STATUS. On
 * creation the stored value is read through ConfigHelper, and a missing value is replaced by a
 * default that is written back to storage. A stored "true" or "false" sets the toggle. After that,
 * every change of the toggle writes a record with the new value, so the stored record is the only
 * state shared between the view setup and the listener.
 */
package com.eldator.topschool.settings;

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

public class AdsSettingScreen extends Fragment {

	
	ToggleButton muteNotificationBtn;
	CheckBox showNotificationCheckbox;
	ConfigHelper configHelper;
	ConfigBean configBean;
	String userId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ads_setting_screen, container,false);
		muteNotificationBtn=(ToggleButton)view.findViewById(R.id.ads_toggleButton);
		
		configHelper = new ConfigHelper(getActivity());
		
		// A missing arguments bundle throws here and is only logged, which leaves userId null
		// while setup continues.
		Bundle arguments=getArguments();
		try {
			userId=arguments.getString("USER_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		configBean=new ConfigBean();
		configBean = configHelper
				.fetchRecordsByProprtyType(Constants.ADS_DISPLAY_STATUS);

		String showAdsDisplayStatus = configBean.getValue();
		
		// With no stored value, the default depends on the custome_app_id string resource: "0"
		// stores "false" and anything else stores "true". The toggle is not set in this branch, so
		// it keeps the state from the layout.
		if (showAdsDisplayStatus==null) {
			
		if (getResources().getString(R.string.custome_app_id).equals("0")) {
			
			configBean = new ConfigBean();
			configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
			configBean.setValue("false");
			configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);

			configHelper.addConfiguration(configBean);
		}else{
		
		configBean = new ConfigBean();
		configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
		configBean.setValue("true");
		configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);

		configHelper.addConfiguration(configBean);
		}

		} else {
		
			// Any stored text other than "true" or "false" leaves the toggle as the layout set it.
			if (showAdsDisplayStatus.equals("true")) {
			
				muteNotificationBtn.setChecked(true);
			
			}else if(showAdsDisplayStatus.equals("false")){
			
				muteNotificationBtn.setChecked(false);
			
		}
		
	}
		
		// The listener is registered only after the initial setChecked calls, so restoring the
		// saved state does not trigger a write.
		muteNotificationBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Each change builds a new bean instead of editing the fetched one, and
				// ConfigHelper.addConfiguration decides how it relates to the earlier record.
				configBean=new ConfigBean();
				if(isChecked){
					configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
					configBean.setValue("true");
				
					configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);

					configHelper.addConfiguration(configBean);

				}else{
					
					configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
					configBean.setValue("false");
					configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);

					configHelper.addConfiguration(configBean);

				}
				
				
			}
		});
		
		
		return view;
	
	}

}
