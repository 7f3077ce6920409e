/*
 * Shows a scholastic report card in a WebView for one user. On creation it reads the user id and
 * the class-division id stored through ConfigHelper, then starts getExamDeatailsForUser. When that
 * task finishes, it fills the exam spinner from the exam records held by ConfigHelper. The radio
 * group switches between that exam-wise list and a fixed term-wise list. Picking any entry past
 * the placeholder runs checkForResultPublish, which either loads the report through
 * getResultsDetailsFromServer or shows a not-published message.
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

public class ScholasticScreen extends Fragment {
    Spinner examSpinner;
    /**
     * Sent to the server as the report type. The radio listener switches it between "Examwise" and
     * "Termwise", and it starts as exam-wise to match the first list shown.
     */
    String reportType = "Examwise";
    String userId, examId, sId, divId;
    RadioButton examwiseBtn, terwiseBtn;
    RadioGroup resultTypeRadioGrp;
    ConfigHelper configHelper;
    ConfigBean configBean;
    WebView webView;
    /**
     * Backs the spinner. Each list built here starts with the "Select Exam" placeholder at index
     * 0, so spinner position i reads arrayListExams.get(i).
     */
    ArrayList<ExamNameBean> arrayListExams;
    ResultSpinnerAdapter resultSpinnerAdapter;
    ExamNameBean examNameBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.report_card_screen, null);

        // changing action bar title
        ((Main) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.results));

        examSpinner = (Spinner) view.findViewById(R.id.exam_spinner);
        webView = (WebView) view.findViewById(R.id.result_display_webview);
        resultTypeRadioGrp = (RadioGroup) view.findViewById(R.id.radioGroup_exam);
        examwiseBtn = (RadioButton) view.findViewById(R.id.examwise_check);
        terwiseBtn = (RadioButton) view.findViewById(R.id.termwise_check);
        // The key "USER_ID" matches the one ViewPagerResultAdapter puts into the arguments.
        userId = getArguments().getString("USER_ID");
        arrayListExams = new ArrayList<>();
        configHelper = new ConfigHelper(getActivity());
        // Config records are keyed as the user id, an underscore, then a constant. The stored
        // value becomes divId, the class-division id sent with every request below.
        configBean = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.CLASS_DIV_ID);
        divId = configBean.getValue();

        // Started before the listeners are attached; the spinner gets its first adapter only when
        // this task finishes.
        new getExamDeatailsForUser(userId, Utility.getSchoolIdDetails(getActivity(), userId), divId).execute();
        resultTypeRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, compared against each button's id.
                if (examwiseBtn.getId() == i) {
                    // Clears the previous report so it is not shown next to the new list.
                    webView.clearView();
                    reportType = "Examwise";
                    arrayListExams = new ArrayList<>();
                    // The exam-wise list is rebuilt from locally stored exam records, not from the
                    // server. If none are stored, the spinner adapter is left as it was.
                    ArrayList<ConfigBean> list = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.EXAM_DETAILS);
                    if (list == null || list.size() == 0) {

                    } else {
                        examNameBean = new ExamNameBean();
                        examNameBean.setExamName("Select Exam");
                        examNameBean.setExamId("0");
                        arrayListExams.add(examNameBean);

                        for (int k = 0; k < list.size(); k++) {
                            examNameBean = new ExamNameBean();
                            // The exam id is the property text after the first underscore. For
                            // example, "12_7" gives "7" and "12_A_7" gives "A_7". With no
                            // underscore, indexOf returns -1, the start index becomes 0 and the
                            // whole property is used.
                            examNameBean.setExamId(list.get(k).getProperty().substring(list.get(k).getProperty().indexOf("_") + 1));
                            examNameBean.setExamName(list.get(k).getValue());
                            arrayListExams.add(examNameBean);
                        }

                        resultSpinnerAdapter = new ResultSpinnerAdapter(getActivity(), arrayListExams);
                        examSpinner.setAdapter(resultSpinnerAdapter);
                    }
                } else if (terwiseBtn.getId() == i) {
                    webView.clearView();
                    arrayListExams = new ArrayList<>();
                    reportType = "Termwise";
                    examNameBean = new ExamNameBean();
                    examNameBean.setExamName("Select Exam");
                    examNameBean.setExamId("0");
                    arrayListExams.add(examNameBean);

                    examNameBean = new ExamNameBean();
                    examNameBean.setExamName("Term 1");
                    examNameBean.setExamId(Constants.SCHOLASTIC_TERM_1_ID);
                    arrayListExams.add(examNameBean);

                    examNameBean = new ExamNameBean();
                    examNameBean.setExamName("Term 2");
                    examNameBean.setExamId(Constants.SCHOLASTIC_TERM_2_ID);
                    arrayListExams.add(examNameBean);

                    examNameBean = new ExamNameBean();
                    examNameBean.setExamName("Annual");
                    examNameBean.setExamId(Constants.SCHOLASTIC_ANNUAL_ID);
                    arrayListExams.add(examNameBean);
                    resultSpinnerAdapter = new ResultSpinnerAdapter(getActivity(), arrayListExams);
                    examSpinner.setAdapter(resultSpinnerAdapter);
                }
            }
        });

        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view.findViewById(R.id.spiner_listitem_textview);
                sId = Utility.getSchoolIdDetails(getActivity(), userId);

                // Position 0 is the placeholder and starts nothing. Spinners also fire this when
                // an adapter is first set, so the default selection sends no request.
                if (i != 0) {
                    examId = arrayListExams.get(i).getExamId();

                    String status = Utility.getInternetStatus(getActivity());
                    // Only a status of "WIFI" or "MOBILE" from Utility counts as connected; any
                    // other status shows a toast.
                    if ("WIFI".equals(status) || "MOBILE".equals(status)) {
                        // reportType is passed by value now, so a later radio change does not
                        // alter this request. Constants.SCHOLASTIC_REPORT_FUN goes into the slot
                        // the constructor calls sId.
                        new checkForResultPublish(examId, Constants.SCHOLASTIC_REPORT_FUN, userId, divId, reportType).execute();
                    } else {
                        Toast.makeText(getActivity(), "Please check internet connection ...", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Stores the user, school and class-division ids and calls getExamDetailsFromClassId in the
     * background behind a blocking dialog. onPostExecute then reads the exam list from
     * ConfigHelper, not from the web call's return value.
     */
    public class getExamDeatailsForUser extends AsyncTask<String, Void, String> {
        String userId, sId, classId;
        WebServiceComunicator webservicecommunicator;
        ProgressDialog dialog;

        public getExamDeatailsForUser(String userId, String sId, String classId) {
            this.userId = userId;
            this.sId = sId;
            this.classId = classId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            // The window background is made transparent so that only the custom layout set below
            // is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // show() comes before setContentView, and back and outside-touch cancellation are off,
            // so the dialog remains until onPostExecute dismisses it.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView close_btn = (ImageView) dialog.findViewById(R.id.close_button);
            close_btn.setClickable(true);

            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            webservicecommunicator.getExamDetailsFromClassId(userId, classId, sId);

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Builds the same list as the exam-wise radio branch. It appends to arrayListExams,
            // which onCreateView set to an empty list before starting this task.
            ArrayList<ConfigBean> list = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.EXAM_DETAILS);
            if (list == null || list.size() == 0) {

            } else {
                examNameBean = new ExamNameBean();
                examNameBean.setExamName("Select Exam");
                examNameBean.setExamId("0");
                arrayListExams.add(examNameBean);

                for (int k = 0; k < list.size(); k++) {
                    examNameBean = new ExamNameBean();
                    examNameBean.setExamId(list.get(k).getProperty().substring(list.get(k).getProperty().indexOf("_") + 1));
                    examNameBean.setExamName(list.get(k).getValue());
                    arrayListExams.add(examNameBean);
                }

                resultSpinnerAdapter = new ResultSpinnerAdapter(getActivity(), arrayListExams);
                examSpinner.setAdapter(resultSpinnerAdapter);
            }


        }


    }

    /**
     * Fetches the report HTML for the chosen exam and report type behind a blocking dialog and
     * loads it into the WebView. "Scholastic" is always sent as the report category.
     */
    private class getResultsDetailsFromServer extends AsyncTask<String, Void, String> {
        String exam_Id, schoolID, user_Id;
        WebServiceComunicator webservicecommunicator;
        ProgressDialog dialog;
        String result;
        String classDivId, examType;

        public getResultsDetailsFromServer(String exam_Id, String sId, String user_Id, String classDivId, String examType) {
            this.exam_Id = exam_Id;
            this.schoolID = sId;
            this.user_Id = user_Id;
            this.classDivId = classDivId;
            this.examType = examType;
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
            ImageView close_btn = (ImageView) dialog.findViewById(R.id.close_button);
            close_btn.setClickable(true);

            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {

            // The HTML is kept in a field because doInBackground returns null; onPostExecute reads
            // it from there.
            result = webservicecommunicator.getResutlDetailsFromSever(user_Id, schoolID, exam_Id, classDivId, "Scholastic", examType);
            return null;
        }

        /**
         * setDisplayZoomControls needs API 11, and this annotation tells lint so.
         */
        @TargetApi(11)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The returned string is loaded as UTF-8 HTML. Pinch zoom is enabled with the
            // on-screen buttons hidden, and the wide viewport lets a wide report table scale down.
            webView.loadData(result, "text/html; charset=utf-8", "UTF-8");
            WebSettings settings = webView.getSettings();

            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setDisplayZoomControls(false);


        }
    }

    /**
     * Asks the server, with no dialog, whether the report is published. A reply of "1" chains into
     * getResultsDetailsFromServer; any other reply shows a fixed message in the WebView.
     */
    private class checkForResultPublish extends AsyncTask<String, Void, String> {
        String exam_Id, schoolID, user_Id;
        WebServiceComunicator webservicecommunicator;
        String result;
        String classDivId, examType;

        public checkForResultPublish(String exam_Id, String sId, String user_Id, String classDivId, String examType) {
            this.exam_Id = exam_Id;
            this.schoolID = sId;
            this.user_Id = user_Id;
            this.classDivId = classDivId;
            this.examType = examType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {

            // Reads the fragment's userId and examId fields, not the values given to the
            // constructor, so the request uses whatever those fields hold when the background
            // thread runs.
            result = webservicecommunicator.isResultPublish(userId, examId, classDivId, "Scholastic", examType);
            return null;
        }

        @TargetApi(11)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact string "1" counts as published; for example, "0" shows the
            // not-published message.
            if (result.equals("1")) {
                // The chained request takes examId and divId from the fragment and examType from
                // this task, and it again passes SCHOLASTIC_REPORT_FUN in the school-id slot.
                new getResultsDetailsFromServer(examId, Constants.SCHOLASTIC_REPORT_FUN, userId, divId, examType).execute();
            } else {
                // The same zoom settings as the report path are applied to the plain message.
                webView.loadData("Report not published yet.", "text/html; charset=utf-8", "UTF-8");
                WebSettings settings = webView.getSettings();

                settings.setBuiltInZoomControls(true);
                settings.setUseWideViewPort(true);
                settings.setDisplayZoomControls(false);
            }


        }
    }
}
