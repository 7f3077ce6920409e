/*
 * Binds a list of ClassTestBean results to rows showing date, test name, subject, obtained marks
 * and total marks. Rows are recycled through a ViewHolder kept in each view's tag. A result whose
 * obtained marks are AA is drawn in red and labelled as absent. Because a recycled row keeps the
 * colours from its earlier use, every bind sets the colours again, either to red or to the default
 * colours saved when the row was first inflated.
 */
package com.eldator.topschool.results;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class ClassTestDisplayListAdapter extends BaseAdapter
{
    Context mContext;
    /**
     * The adapter holds the caller's list itself, not a copy, so changes to that list appear once
     * the adapter is notified.
     */
    ArrayList<ClassTestBean> classTestResultList;

    public ClassTestDisplayListAdapter(Context mContext, ArrayList<ClassTestBean> classTestResultList)
    {
        this.mContext = mContext;
        this.classTestResultList = classTestResultList;
    }


    @Override
    public int getCount()
    {
        return classTestResultList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return classTestResultList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            // The row is inflated with no parent, so layout params declared on the row's root are
            // not taken from the list.
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.class_test_result_display_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.testName = (TextView) convertView.findViewById(R.id.Topic);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.subjects);
            viewHolder.obtainedMarks = (TextView) convertView.findViewById(R.id.obtained_marks);
            viewHolder.totalMarks = (TextView) convertView.findViewById(R.id.total_marks);
            viewHolder.testDate = (TextView) convertView.findViewById(R.id.test_date);
            // The default text colours are captured once per inflated row, so the normal branch
            // can restore them after a recycled row was shown in red.
            viewHolder.textColors = viewHolder.testName.getTextColors();
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.testDate.setText(" " + classTestResultList.get(position).getDate());
        viewHolder.testName.setText(" " + classTestResultList.get(position).getTestName());
        viewHolder.subjectText.setText(" " + classTestResultList.get(position).getSubject());
        viewHolder.obtainedMarks.setText(" " + classTestResultList.get(position).getObtainedMarks());
        // A stored mark of AA shows up here with the leading space added above. Only that value
        // takes the absent branch.
        if(viewHolder.obtainedMarks.getText().equals(" AA")){
            viewHolder.testDate.setTextColor(Color.RED);
            viewHolder.testName.setTextColor(Color.RED);
            viewHolder.subjectText.setTextColor(Color.RED);
            viewHolder.obtainedMarks.setTextColor(Color.RED);
            viewHolder.totalMarks.setTextColor(Color.RED);
            // The marks text is replaced after the check, so the row reads Absent In Test instead
            // of AA.
            viewHolder.obtainedMarks.setText(" Absent In Test");
        } else {
            viewHolder.testDate.setTextColor(viewHolder.textColors);
            viewHolder.testName.setTextColor(viewHolder.textColors);
            viewHolder.subjectText.setTextColor(viewHolder.textColors);
            viewHolder.obtainedMarks.setTextColor(viewHolder.textColors);
            viewHolder.totalMarks.setTextColor(viewHolder.textColors);
        }
        // Total marks are set after both branches, with the same leading space as the other
        // fields.
        viewHolder.totalMarks.setText(" " + classTestResultList.get(position).getTotalMarks());
        return convertView;
    }

    public class ViewHolder
    {
        TextView testName, subjectText, obtainedMarks, totalMarks, testDate;
        ColorStateList textColors;
    }
}
