/*
 * Settings menu fragment that fills a ListView from Utility.getSettingsMenu through
 * SettingsListAdaptor. On a tap it swaps the matching settings fragment into
 * R.id.settings_container. The USER_ID argument received here is passed on to each child fragment
 * in a new bundle.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.topschool.notification.NotificationSettingsClass;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class SettingsMainScreen extends Fragment {

	ArrayList<String> settingsMenuList;
	ListView settings_items;
	SettingsListAdaptor settingAdaptor;
	String userId;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.settings_main_screen_lauout, null);
		settings_items=(ListView)view.findViewById(R.id.settings_list);
		settingsMenuList=new ArrayList<String>();
		// This is read without a null check, so this fragment must be created with arguments.
		userId=getArguments().getString("USER_ID");
		settingsMenuList=Utility.getSettingsMenu(getActivity());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity().getApplicationContext(),
				android.R.layout.simple_list_item_1, android.R.id.text1,settingsMenuList);
		
		settingAdaptor = new SettingsListAdaptor(settingsMenuList,getActivity()
				.getApplicationContext());
		
		settings_items.setAdapter(settingAdaptor);
		
		settings_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> hwList, View view, int position,
					long id) {
				Fragment fg=null;
				// Rows map to screens by index only: 0 opens notification settings, 1 opens
				// holiday reminder settings, and any other row leaves fg null so nothing happens.
				// Reordering the list from Utility.getSettingsMenu changes which screen each row
				// opens.
				if(position==0){
					
					fg = new NotificationSettingsClass();
					
					Bundle bundle=new Bundle();
					bundle.putString("USER_ID", userId);
					fg.setArguments(bundle);
					
				}else if(position==1){
					
					fg = new HolidayReminderSettings();
					
					Bundle bundle=new Bundle();
					bundle.putString("USER_ID", userId);
					fg.setArguments(bundle);
					Toast.makeText(getActivity().getApplicationContext(), "Reminder Holiday", Toast.LENGTH_SHORT).show();
					
				}
				
				if (null != fg) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					// popBackStack drops the top back-stack entry, if one exists, before the
					// replace. The replace itself is not added to the back stack.
					fm.popBackStack();
					fm.beginTransaction().replace(R.id.settings_container, fg)
							.commit();
				}
				
			}
			
		});
		
		
		return view;
	}
	
	
}
