/*
 * A fragment that shows a fixed About Us page. onCreateView sets the host activity's action bar
 * title, inflates the layout and binds nine TextViews. It then calls getData, which writes
 * hard-coded strings into those views. The texts live only in code, not in resources.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;

public class AboutUsClass extends Fragment {
    /**
     * Each field is bound in onCreateView to one view id, and getData fills them in that order;
     * they are null until onCreateView runs.
     */
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ((Main)getActivity()).setActionBarTitle("About Us");
        // With a null parent, the root view's layout parameters are not resolved against the
        // container. The fragment manager attaches the returned view later.
        View v=inflater.inflate(R.layout.aboutus_layout,null);
        tv1=(TextView)v.findViewById(R.id.aboutus_title);
        tv2=(TextView)v.findViewById(R.id.aboutus_title_text);
        tv3=(TextView)v.findViewById(R.id.keyfeatures_textview);
        tv4=(TextView)v.findViewById(R.id.keyfeatures_one);
        tv5=(TextView)v.findViewById(R.id.keyfeatures_two);
        tv6=(TextView)v.findViewById(R.id.keyfeatures_three);
        tv7=(TextView)v.findViewById(R.id.keyfeatures_four);
        tv8=(TextView)v.findViewById(R.id.keyfeatures_five);
        tv9=(TextView) v.findViewById(R.id.app_by_text);
        // This call must follow every findViewById above, because getData dereferences all nine
        // fields.
        getData();
        return v;
    }

    /**
     * Text and views pair by position, so text1 goes to tv1, the aboutus_title view, and text9
     * goes to tv9, app_by_text.
     */
    void getData(){
        String text1="EduSphere";
        String text2="Enjoy the never before experience of your school with the all new EduSphere Mobile App";
        String text3="Key Features";
        String text4="One step login for user.";
        String text5="Receive Announcements/Homework/Activities from school.";
        String text6="Keep check on fees and student attendance.";
        String text7="Communicate with school by feedback.";
        String text8="Set reminders for school activities.";
        String text9="Powered By";
        tv1.setText(text1);
        tv2.setText(text2);
        tv3.setText(text3);
        tv4.setText(text4);
        tv5.setText(text5);
        tv6.setText(text6);
        tv7.setText(text7);
        tv8.setText(text8);
        tv9.setText(text9);

    }
}
