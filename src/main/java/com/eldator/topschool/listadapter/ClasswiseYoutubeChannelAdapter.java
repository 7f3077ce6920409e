/*
 * Shows class-wise YouTube channel beans as rows with a single text view holding each channel's
 * name. getView inflates the row layout only when no recycled view is passed and keeps the text
 * view in a ViewHolder set as the tag. On every call it sets the text from the bean at the given
 * position.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.articles.ClasswiseYoutubeChannelBean;

import java.util.ArrayList;

public class ClasswiseYoutubeChannelAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<ClasswiseYoutubeChannelBean> youtubechannels;
	ClasswiseYoutubeChannelBean classwiseYoutubeChannelBean;
	
	public  ClasswiseYoutubeChannelAdapter(Context _mContext, ArrayList<ClasswiseYoutubeChannelBean> youtubeChannels)
	{
		mContext = _mContext;
		youtubechannels = youtubeChannels;
	}
	
	@Override
	public int getCount() {
		return  youtubechannels.size();
	}
	
	@Override
	public Object getItem(int index) {
		return youtubechannels.get(index);
	}
	
	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every position, so rows have no distinct ids.
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/*Inflate using list layout item*/
			view = inflater.inflate(R.layout.classwise_youtube_listitem, null);
			viewHolder = new ViewHolder();
			/*Add views to list items*/
			viewHolder.youtubechanneltxt = (TextView) view.findViewById(R.id.youtubechanneltxt);
			view.setTag(viewHolder);
		} else {
			// For a recycled row, the cached text view comes from the tag instead of a new search
			// of the layout.
			viewHolder = (ViewHolder) view.getTag();
		}
		// The name is set on every call, recycled or not, so a reused row always shows the channel
		// at its current position.
		viewHolder.youtubechanneltxt.setText(youtubechannels.get(position).getChannel_name());
		return view;
	}
	
	private class ViewHolder {
		TextView youtubechanneltxt;
	}
}
