/*
 * Builds the results screen: it inflates a pager with a tab strip, reads the user id from the
 * fragment arguments and hands it to a ViewPagerResultAdapter, which supplies the pages. The tab
 * strip is bound to the pager first, and then each tab is relabelled from the tabs array.
 */
package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;

public class ExamResultMainScreen extends Fragment {
    ViewPagerResultAdapter viewPagerResultAdapter;
    ViewPager viewpager;

    TabLayout tablayout;
    /**
     * Tab labels by position; the array needs at least as many entries as the adapter has pages,
     * which is two.
     */
    String tabs[] = {"Scholastic", "Co-Scholastic"};
    String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.notification_main_screen_layout, null);
        viewpager = (ViewPager) view.findViewById(R.id.pager_notificatiuons);
        tablayout = (TabLayout) view.findViewById(R.id.sliding_tabs);


        // changing action bar title
        ((Main) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.results));
        try {
            // If the arguments bundle is missing, the exception is printed and userId stays null,
            // and that null is passed on to the adapter.
            userId = getArguments().getString("USERID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPagerResultAdapter = new ViewPagerResultAdapter(getChildFragmentManager(), userId);
        viewpager.setAdapter(viewPagerResultAdapter);
        tablayout.setupWithViewPager(viewpager);
        // Labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. Index j maps straight into tabs, so tab 0 reads Scholastic and tab 1 reads
        // Co-Scholastic.
        for (int j = 0; j < tablayout.getTabCount(); j++) {
            tablayout.getTabAt(j).setText(tabs[j]);
        }
        return view;
    }

}
