package com.eldator.topschool.fees;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldator.topschool.R;

/**
 * This fragment shows that online fees payment via mobile is inactive:
 */

public class OnlineFeesPayment extends Fragment{
    TextView msg;

    /**
     *
     * Method call when fragmnet is created.
     * shows the inactive payment message.
     *
     * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent drops the root's layout_ attributes. The message below is
        // fixed, and this screen offers no payment action.
        View view = inflater.inflate(R.layout.online_fees_layout, null);
        msg=(TextView) view.findViewById(R.id.display_msg);
        msg.setText("Payment via mobile is inactive. Please use the school web login for online fees payment.");
        return view;
    }

}
