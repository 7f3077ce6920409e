/*
 * Backs an expandable list of paid fees. Each group is a ConfigBean whose value is a receipt
 * number, and its children are the PaidDetailsBean payments stored under that same value in the
 * map. Group and child lookups both go through the header value, so every header value needs a map
 * entry. A group row shows the receipt number and the first child's paid date; child rows reuse
 * views through a ViewHolder kept as the view tag.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This adapter shows paid fees grouped by receipt number:
 */

public class PaidFeesCategoryWise extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<ConfigBean> _listDataHeader;
    /**
     * The keys match the getValue() of the header beans; a header without a key makes the child
     * lookups fail.
     */
    private HashMap<String, ArrayList<PaidDetailsBean>> _listDataChild;
    /**
     * This is the title layout of the most recently bound group view, and hideTitleLayout acts
     * only on that one.
     */
    LinearLayout linearLayout;
    /**
     * The currency symbol is loaded the first time a child view is inflated and reused for every
     * later row.
     */
    String symbol;


    public PaidFeesCategoryWise(Context context, ArrayList<ConfigBean> listDataHeader,HashMap<String, ArrayList<PaidDetailsBean>> listChildData) {
        this.mContext = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    /**
     *
     * method reterns the child data of a group
     *
     * */

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The header's value is used as the map key, and the child position indexes that receipt's
        // list of payments.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getValue())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final PaidDetailsBean paidDetailsBean = (PaidDetailsBean) getChild(groupPosition, childPosition);

        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.paid_fees_detail_list_item, null);
            holder=new ViewHolder();
            holder.paidAmount=(TextView) convertView.findViewById(R.id.paid_fees_amount_Main_text);
            holder.paidDate=(TextView) convertView.findViewById(R.id.paid_fees_paid_date_details);
            holder.piadReceiptNo=(TextView) convertView.findViewById(R.id.paid_fees_receiptNo_Main_text);
            holder.PaidType=(TextView) convertView.findViewById(R.id.paid_fees_paid_type_Main_text);
            symbol =mContext.getResources().getString(R.string.Rs);
            convertView.setTag(holder);
        }else
        {
            holder=(ViewHolder)convertView.getTag();
        }


        // Text views are filled by position in the layout, not by their names: paidAmount shows
        // the category, and piadReceiptNo shows the symbol, a space, then the paid amount.
        holder.paidAmount.setText(""+paidDetailsBean.getCategory());
        // The stored paid date is reformatted through Utility.changeDateFormat before display.
        holder.paidDate.setText(""+ Utility.changeDateFormat(paidDetailsBean.getPaidDate()));
        holder.piadReceiptNo.setText(""+symbol+" "+paidDetailsBean.getPaidAmount());
          holder.PaidType.setText(""+paidDetailsBean.getPaidType());
        return convertView;
    }

    /**
     *
     * method reterns the no of childern of a group
     *
     * */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The size of the payment list stored under this group's receipt number.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getValue())
                .size();
    }

    /**
     *
     * method reterns the Group data
     *
     * */

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    /**
     *
     * method reterns the no of groups
     *
     * */

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     *
     *method builds the group header with receipt number and paid date.
     *
     * */

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ConfigBean headerConfigBean = (ConfigBean) getGroup(groupPosition);
        // Group views are recycled too, but their child views are looked up again on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.paid_category_list_item, null);
        }
        ArrayList<PaidDetailsBean> paidDetailsBeanArrayList= this._listDataChild.get(headerConfigBean.getValue());
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.paid_fees_category_title);
        TextView paidFeesDate=(TextView) convertView.findViewById(R.id.paid_fees_date);
        linearLayout=(LinearLayout) convertView.findViewById(R.id.category_title_layout);
        // A receipt with no payments has its whole title layout hidden.
        int childCount=getChildrenCount(groupPosition);
        if(childCount==0){
            linearLayout.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
        }
        lblListHeader.setTypeface(null, Typeface.BOLD);
        paidFeesDate.setTypeface(null,Typeface.BOLD);
        lblListHeader.setText("Receipt No :- "+headerConfigBean.getValue());
        // The date is taken from the first payment, so it is set only when at least one payment
        // exists.
        if(childCount!=0){
            paidFeesDate.setText("Paid Date :- "+Utility.changeDateFormat(paidDetailsBeanArrayList.get(0).getPaidDate()));
        }
        return convertView;
    }

    /**
     *
     *method call on for hide the tilte layout when no child items exitst.
     *
     * */

    public void hideTitleLayout(){
        // Valid only after at least one group view has been built, since linearLayout is assigned
        // in getGroupView.
        linearLayout.setVisibility(View.GONE);
    }

    /**
     *
     *ids are not stable.
     *
     * */

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     *
     *all children are selectable.
     *
     * */

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    private class ViewHolder{
        TextView paidAmount,paidDate,piadReceiptNo,PaidType;

    }
}
