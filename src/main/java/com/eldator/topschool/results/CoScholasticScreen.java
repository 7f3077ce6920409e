/*
 * Shows co-scholastic report cards for a user in a WebView, chosen from a spinner of fixed
 * entries: a Select Exam placeholder, Term 1, Term 2 and Annual. Picking a real entry while online
 * starts a task that asks the server whether that report is published. If it is, a second task
 * fetches the report HTML and loads it into the WebView; if not, a not-published message is shown
 * instead. The second task is started from the first one's onPostExecute, and both get the exam,
 * user and class division from the fragment's fields.
 */
package com.eldator.topschool.results;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class CoScholasticScreen extends Fragment {
    RadioGroup resultTypeRadioGrp;
    RadioButton examwiseBtn,terwiseBtn;
    Spinner examSpinner;
    ArrayList<ExamNameBean> arrayListExams;
    ExamNameBean examNameBean;
    ResultSpinnerAdapter resultSpinnerAdapter;
    WebView webView;
    String examId,divId,userId,sId;
    ConfigHelper configHelper;
    ConfigBean configBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.report_card_screen, null);
        ((Main) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.results));
        examSpinner = (Spinner) view.findViewById(R.id.exam_spinner);
        webView = (WebView) view.findViewById(R.id.result_display_webview);
        resultTypeRadioGrp = (RadioGroup) view.findViewById(R.id.radioGroup_exam);
        examwiseBtn = (RadioButton) view.findViewById(R.id.examwise_check);
        terwiseBtn = (RadioButton) view.findViewById(R.id.termwise_check);
        // The exam-wise and term-wise choice is hidden, and the requests below always pass
        // Termwise.
        resultTypeRadioGrp.setVisibility(View.GONE);
        userId = getArguments().getString("USER_ID");
        arrayListExams = new ArrayList<>();
        configHelper = new ConfigHelper(getActivity());
        // The class division id is read once, from the record stored under userId_CLASS_DIV_ID,
        // and is reused for every selection.
        configBean = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.CLASS_DIV_ID);
        divId = configBean.getValue();
        examNameBean = new ExamNameBean();
        // Entry 0 is a placeholder with id 0. The listener ignores position 0, so choosing it
        // fetches nothing.
        examNameBean.setExamName("Select Exam");
        examNameBean.setExamId("0");
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Term 1");
        examNameBean.setExamId(Constants.CO_SCHOLASTIC_TERM_1_ID);
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Term 2");
        examNameBean.setExamId(Constants.CO_SCHOLASTIC_TERM_2_ID);
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Annual");
        examNameBean.setExamId(Constants.CO_SCHOLASTIC_ANNUAL_ID);
        arrayListExams.add(examNameBean);
        resultSpinnerAdapter = new ResultSpinnerAdapter(getActivity(),arrayListExams);
        examSpinner.setAdapter(resultSpinnerAdapter);
        // onItemSelected also fires for the first selection after the adapter is set. That
        // selection is position 0, so it does nothing.
        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView spinnerItemText = (TextView) view.findViewById(R.id.spiner_listitem_textview);
                sId=Utility.getSchoolIdDetails(getActivity(), userId);
                if(position != 0){
                    examId = arrayListExams.get(position).getExamId();
                    // Only the WIFI and MOBILE status strings count as connected; any other value
                    // shows the toast.
                    String InternetStatus=Utility.getInternetStatus(getActivity());
                    if("WIFI".equals(InternetStatus) || "MOBILE".equals(InternetStatus)){
                        new checkForResultPublish(examId,Constants.CO_SCHOLASTIC_REPORT_FUN,userId,divId).execute();
                    }else{
                        Toast.makeText(getActivity(),"Please check internet connection ...",Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    return view;
    }
    /**
     * Runs the publish check. Its constructor arguments are kept in fields, but doInBackground
     * reads the fragment's userId and examId together with its own classDivId.
     */
    private class checkForResultPublish extends AsyncTask<String, Void, String> {
        WebServiceComunicator webservicecommunicator;
        String result, exam_Id, schoolID, user_Id, classDivId;
        public checkForResultPublish(String exam_Id, String schoolID, String user_Id, String classDivId) {
            this.exam_Id = exam_Id;
            this.schoolID = schoolID;
            this.user_Id = user_Id;
            this.classDivId = classDivId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webservicecommunicator = new WebServiceComunicator(getActivity());
        }
        @Override
        protected String doInBackground(String... params) {
            result = webservicecommunicator.isResultPublish(userId, examId, classDivId, "CO_SCHOLASTIC","Termwise");
            return null;
        }
        /**
         * TargetApi(11) covers setDisplayZoomControls, which was added in API level 11.
         */
        @TargetApi(11)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact reply 1 counts as published. Any other reply puts the not-published
            // text in the WebView and shows a toast.
            if (result.equals("1")) {
               new getResultsDetailsFromServer(examId, Constants.CO_SCHOLASTIC_REPORT_FUN, userId, divId).execute();
            } else {
                // The plain sentence is loaded as HTML, and the same zoom settings as for a report
                // are applied.
                webView.loadData("Report not published yet.", "text/html; charset=utf-8", "UTF-8");
                WebSettings ws = webView.getSettings();
                ws.setBuiltInZoomControls(true);
                ws.setUseWideViewPort(true);
                ws.setDisplayZoomControls(false);
                Toast.makeText(getActivity(), "Report not published yet.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the report HTML for one exam and class division behind a spinner dialog that cannot
     * be cancelled. The server call sends the report function constant, the exam id, the division
     * id and the fixed Co-Scholastic and Termwise labels.
     */
    public class getResultsDetailsFromServer extends AsyncTask<String, Void, String>
    {
        WebServiceComunicator webservicecommunicator;
        String result,exam_Id,schoolID,user_Id,classdivId;
        ProgressDialog dialog;
        public getResultsDetailsFromServer(String exam_Id, String sId, String user_Id, String classdivId)
        {
            this.exam_Id=exam_Id;
            this.schoolID=sId;
            this.user_Id=user_Id;
            this.classdivId=classdivId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);
            closeButton.setClickable(true);
            webservicecommunicator=new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply is kept in the result field for onPostExecute. doInBackground returns
            // null, so the s parameter passed to onPostExecute is always null.
            result=webservicecommunicator.getResutlDetailsFromSever(user_Id, Constants.CO_SCHOLASTIC_REPORT_FUN, exam_Id, classdivId,"Co-Scholastic","Termwise");
            return null;
        }

        @TargetApi(11)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before loading, so the spinner does not stay over the
            // report.
            if (dialog.isShowing())
                dialog.dismiss();
            // The HTML reply is loaded as a data string. Wide viewport and built-in zoom without
            // on-screen controls let the user pinch-zoom a report that is wider than the screen.
            webView.loadData(result, "text/html; charset=utf-8", "UTF-8");
            WebSettings ws = webView.getSettings();
            ws.setBuiltInZoomControls(true);
            ws.setUseWideViewPort(true);
            ws.setDisplayZoomControls(false);

        }
    }

}
