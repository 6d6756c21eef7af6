/*
 * Lists unfinished survey items as rows with an image, title, date and remark, and reuses recycled
 * rows through a ViewHolder stored in the row tag. setList keeps the list object it is given,
 * addList appends to it, and each change redraws the list. Images load through a BitmapHelp with
 * the news_img placeholder for both loading and failure.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.SurveyListBean;
import com.ixnovio.utils.BitmapHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 未完成adapter
 */
public class IncompleteFragmentAdapter extends BaseAdapter{
	/**
	 * Null until setList is called. getCount then returns 0, and addList throws
	 * NullPointerException.
	 */
	private List<SurveyListBean> list;
	private LayoutInflater inflater;
	private BitmapHelp bitmapHelp;
	
	public IncompleteFragmentAdapter(Context context){
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.news_img);
		bitmapHelp.configDefaultLoadingImage(R.drawable.news_img);
	}
	public void addList(List<SurveyListBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public void setList(List<SurveyListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list != null ? list.size(): 0;
	}

	@Override
	public SurveyListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are looked up only once per inflated row; after that, the holder kept in the tag
		// is reused.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.depth_survey_item,null);
			vh = new ViewHolder();
			vh.tv_surveyTitle = (TextView) convertView.findViewById(R.id.tv_surveyTitle);
			vh.iv_surveyImageMin = (ImageView) convertView.findViewById(R.id.iv_surveyImageMin);
			vh.tv_surveyTime = (TextView) convertView.findViewById(R.id.tv_surveyTime);
			vh.tv_surveyRemark = (TextView) convertView.findViewById(R.id.tv_surveyRemark);
			convertView.setTag(vh);
		}else vh = (ViewHolder) convertView.getTag();
		SurveyListBean bean = getItem(position);
		// This row loads the survey's max-size image URL into the thumbnail view, whereas the
		// completed-survey adapter loads the min-size one.
		bitmapHelp.display(vh.iv_surveyImageMin, bean.getSurveyImageMax());
		vh.tv_surveyTitle.setText(bean.getSurveyTitle());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		// getSurveyTime must be epoch milliseconds as a decimal string, or parseLong throws. For
		// example, "86400000" shows 1970-01-02 in a UTC time zone; the formatter uses the device's
		// default zone.
		vh.tv_surveyTime.setText(formatter.format(new Date(Long.parseLong(bean.getSurveyTime()))));
		vh.tv_surveyRemark.setText(bean.getSurveyRemark());
		return convertView;
	}
	private static class ViewHolder{
		public TextView tv_surveyTitle;
		public ImageView iv_surveyImageMin;
		public TextView tv_surveyTime;
		public TextView tv_surveyRemark;
	}

}
