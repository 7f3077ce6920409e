/*
 * Feeds a spinner with configuration entries, showing each entry's property text beside an icon
 * chosen by matching that text. getView inflates the row layout only when no recycled view is
 * passed in. It caches the two child views in a ViewHolder stored as the view's tag, so recycled
 * rows skip the view lookups.
 */
package com.eldator.topschool.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class SpinnerListAdapter extends BaseAdapter {

    Context mContext;
    List<ConfigBean> valueList;


    public SpinnerListAdapter(Context mContext, List<ConfigBean> valueList) {
        this.valueList = valueList;
        this.mContext = mContext;
    }
    /**
     * Both constructors keep the caller's list reference rather than a copy, so later changes to
     * that list appear once the adapter is notified.
     */
    public SpinnerListAdapter(Context mContext, ArrayList<ConfigBean> valueList) {
        this.valueList = valueList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            // With a null parent, the layout parameters of the row layout's root are not applied
            // through a parent.
            convertView = mInflater.inflate(
                    R.layout.spiiner_list_item, null);
            viewHolder.itemText = (TextView) convertView
                    .findViewById(R.id.spinner_text_details);
            viewHolder.spinnerIcon = (ImageView) convertView
                    .findViewById(R.id.spinner_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both the label and the icon are chosen from getProperty, not getValue.
        viewHolder.itemText.setText(valueList.get(position).getProperty());
        try {
            // The matches are exact and case-sensitive. "Select one" clears the icon, and "School"
            // and "Teacher" share one drawable. Any other text, such as "Principal", falls through
            // to feedback_teacher. Every branch sets the icon, so a recycled row never keeps the
            // previous row's image.
            if ("Select one".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageBitmap(null);
            } else if ("School".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageResource(R.drawable.schoolfeddback_icon);
            }else if ("Web Site".equals(valueList.get(position).getProperty())){
                viewHolder.spinnerIcon.setImageResource(R.drawable.webportal_icon);
            }else if ("Parents Portal".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageResource(R.drawable.parentfeedback_icon);
            }else if ("Other".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageResource(R.drawable.otherfeedback_icon);
            }else if ("Admin".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageResource(R.drawable.adminfeedback_icon);
            }else if ("Teacher".equals(valueList.get(position).getProperty())) {
                viewHolder.spinnerIcon.setImageResource(R.drawable.schoolfeddback_icon);
            }else {
                viewHolder.spinnerIcon.setImageResource(R.drawable.feedback_teacher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    private class ViewHolder {

        TextView itemText;
        ImageView spinnerIcon;

    }

}
