/*
 * Edits the live-streaming address stored for one user. On creation the saved value is looked up
 * by the key userId_LIVE_STRAMING_IP and shown in the text field. The submit button writes the
 * field's text back under that same key as both property and property type, and reports whether
 * ConfigHelper accepted it.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

public class TopSchoolSetting extends Fragment {
	
	private EditText liveStreamIpEdittext;
	private Button submitSettingButton;
	ConfigBean configBean;
	ConfigHelper configHelper;
	String userId;
	String defaultUrl;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.topschool_setting_screen, null);
		liveStreamIpEdittext=(EditText)view.findViewById(R.id.liveStreaming_url_EditText);
		submitSettingButton=(Button)view.findViewById(R.id.setting_submit_button);
		configHelper=new ConfigHelper(getActivity());
		
		
		// Without arguments userId stays null, and string concatenation then builds a key starting
		// with "null_" for both lookup and save.
		try {
			Bundle userBundle = getArguments();
			if (userBundle != null) {

				userId = userBundle.getString("USER_ID");
			}
			
			liveStreamIpEdittext.setText(displayDefaultIPLink());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		submitSettingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String liveStreamIp=liveStreamIpEdittext.getText().toString();
				// Empty input is ignored without any message.
				if(liveStreamIp!=null&& !liveStreamIp.isEmpty()){
					configBean=new ConfigBean();
					configBean.setProperty(userId+"_"+Constants.LIVE_STRAMING_IP);
					configBean.setValue(liveStreamIp);
					configBean.setPropertyType(userId+"_"+Constants.LIVE_STRAMING_IP);
					// The boolean from addConfiguration alone decides which toast is shown.
					boolean response=configHelper.addConfiguration(configBean);
					if(response){
						
						Toast.makeText(getActivity(), "Setting Saved Succesfully", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "Setting is not Stored", Toast.LENGTH_SHORT).show();
					}
					
		
				}
			}
		});
		
		
		return view;
	}
	
	/**
	 * Returns the stored value, or the current defaultUrl field when no record is found. That
	 * field starts null, and setText(null) leaves the text field empty.
	 */
	public String displayDefaultIPLink(){
		
		configBean=new ConfigBean();
		 configBean=configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.LIVE_STRAMING_IP);
		if(configBean!=null){
			
			defaultUrl=configBean.getValue();
			
		}
		
		return defaultUrl;
	}

}
