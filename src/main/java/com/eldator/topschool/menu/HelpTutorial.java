/*
 * Fragment that shows help pictures in a Gallery widget and sets the hosting Main activity's title
 * to "Help". The "HELP" argument picks the images: only Constants.APP_HELP_VALUE loads
 * Utility.getDefaultHelpImages(), and any other value leaves the gallery without an adapter.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.listadapter.GalleryViewDisplayAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class HelpTutorial extends Fragment{

    Gallery helpgallery;
    ArrayList<Integer> imageList;
    GalleryViewDisplayAdapter helpAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Main)getActivity()).setActionBarTitle("Help");
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.help, null);
        helpgallery=(Gallery)view1.findViewById(R.id.help_tutorial_view);
        // The fragment must be given an arguments Bundle, since getArguments() returns null
        // otherwise and this line throws.
        String helpType=getArguments().getString("HELP");

        if(Constants.APP_HELP_VALUE.equals(helpType)){
            imageList= Utility.getDefaultHelpImages();
        }
        // Null when the help type did not match, so the gallery is returned empty.
        if(imageList!=null){
            helpAdapter=new GalleryViewDisplayAdapter(getActivity(),imageList);
            helpgallery.setAdapter(helpAdapter);
        }
        return view1;
    }

}
