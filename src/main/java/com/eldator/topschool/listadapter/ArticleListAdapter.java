/*
 * Binds a list of article beans to list rows, one row per article. The constructor keeps the
 * caller's list and loads a Roboto font once. getView inflates a row only when no recycled view is
 * passed and caches its child views in a ViewHolder stored as the row's tag. On every call it
 * fills the title, description, date, author name and author icon from the article at that
 * position.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldator.topschool.R;
import com.eldator.topschool.articles.ArticleBean;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<ArticleBean> articleList;
	/**
	 * Created once in the constructor from the app's assets. It is set on the four text views only
	 * when a row is first inflated, because recycled rows keep their typeface.
	 */
	Typeface custom_font;
	public ArticleListAdapter(Context _mContext, ArrayList<ArticleBean> _articleList2) {
		mContext = _mContext;
		articleList = _articleList2;
		custom_font = Typeface.createFromAsset(_mContext.getAssets(), "fonts/Roboto-Regular.ttf");
	}
	
	@Override
	public int getCount() {
		return articleList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so this method gives callers no per-article identity.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/*Inflate using list layout item*/
			convertView = inflater.inflate(R.layout.article_display_list_item, null);
			viewHolder = new ViewHolder();
			/*Add views to list items*/
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.article_title);
			viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.article_description_text);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.article_pub_date_text);
			viewHolder.authorNameTextView = (TextView) convertView.findViewById(R.id.article_author_text);
			viewHolder.authorIconImgView = (ImageView) convertView.findViewById(R.id.article_author_icon);
			viewHolder.titleTextView.setTypeface(custom_font);
			viewHolder.descriptionTextView.setTypeface(custom_font);
			viewHolder.dateTextView.setTypeface(custom_font);
			viewHolder.authorNameTextView.setTypeface(custom_font);
			/*Set tag to view holder item*/
			convertView.setTag(viewHolder);
		} else {
			// For a reused row, the holder stored as the tag at inflation supplies the child views
			// without another findViewById lookup.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		/*Set all view with data correspondent to each item position*/
		viewHolder.titleTextView.setText(Html.fromHtml(articleList.get(position).getArticleTitle()));
		// Like the title, the description goes through Html.fromHtml, so tags in it render as
		// styled text rather than raw markup. The date and author name are set as plain strings.
		viewHolder.descriptionTextView.setText(Html.fromHtml(articleList.get(position).getArticleDescription()));
		viewHolder.dateTextView.setText(articleList.get(position).getArticleDate());
		viewHolder.authorNameTextView.setText(articleList.get(position).getArticleAuthorName());
		Uri uri = Uri.parse(articleList.get(position).getArticleAuthorIcon());
		// Glide loads the author icon from the bean's string in the background and draws it into
		// this row's image view.
		Glide.with(mContext).load(articleList.get(position).getArticleAuthorIcon()).into(viewHolder.authorIconImgView);
		return convertView;
	}
	
	/**
	 * Cached child views of one inflated row, attached to that row as its tag.
	 */
	private class ViewHolder {
		TextView titleTextView;
		TextView descriptionTextView;
		TextView dateTextView;
		TextView authorNameTextView;
		ImageView authorIconImgView;
	}
}
