/*
 * Inflates the report-card layout and listens for exam selections in its spinner, looking up the
 * school id for the user each time an item is picked. The nested task wraps a result-details web
 * call behind a progress dialog that cannot be cancelled.
 */
package com.eldator.topschool.results;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

public class ResultScreen extends Fragment {
    Spinner examSpinner;
    String userId, examId, sId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.report_card_screen, null);
        examSpinner = (Spinner) view.findViewById(R.id.exam_spinner);
        // Reads the user id under the "USERID" key; this line throws if the fragment has no
        // arguments.
        userId = getArguments().getString("USERID");
        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view.findViewById(R.id.spiner_listitem_textview);

                // The school id is looked up from the user id on every selection, so sId holds
                // whatever Utility returned for the latest pick.
                sId = Utility.getSchoolIdDetails(getActivity(), userId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Stores the exam, school and user ids, shows a blocking progress dialog, calls
     * getresultDetails on a background thread and dismisses the dialog once that call returns.
     */
    public class getresultsDetailsFromServer extends AsyncTask<Void, String, Void> {
        String exam_Id, schoolID, user_Id;
        WebServiceComunicator webservicecommunicator;
        ProgressDialog dialog;

        public getresultsDetailsFromServer(String exam_Id, String sId, String user_Id) {
            this.exam_Id = exam_Id;
            this.schoolID = sId;
            this.user_Id = user_Id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.show();
            // With touch-outside and back cancellation turned off, the dialog stays up until
            // onPostExecute dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView close_btn = (ImageView) dialog.findViewById(R.id.close_button);
            close_btn.setClickable(true);

            // The communicator is created on the UI thread with the activity context, so
            // doInBackground only makes the call.
            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected Void doInBackground(Void... voids) {

            webservicecommunicator.getresultDetails(user_Id, schoolID, exam_Id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The isShowing check avoids dismissing a dialog that is already gone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
