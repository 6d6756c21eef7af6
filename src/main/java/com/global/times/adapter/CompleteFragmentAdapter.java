/*
 * Lists survey items as rows with a thumbnail, title, date and remark, and reuses recycled rows
 * through a ViewHolder stored in each row's tag. setList keeps the list object it is given,
 * addList appends to it, and both trigger a redraw. Images load through a BitmapHelp that uses one
 * placeholder for both loading and failure.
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
 * 已完成调查
 */
public class CompleteFragmentAdapter extends BaseAdapter {
	/**
	 * Null until setList is called. getCount then returns 0, and addList throws
	 * NullPointerException.
	 */
	private List<SurveyListBean> list;
	private LayoutInflater inflater;
	private BitmapHelp bitmapHelp;
	
	public CompleteFragmentAdapter(Context context){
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
		// Views are inflated and looked up only when no recycled row is passed in; a recycled row
		// already holds its ViewHolder in its tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.depth_survey_item,null);
			vh = new ViewHolder();
			vh.tv_surveyTitle = (TextView) convertView.findViewById(R.id.tv_surveyTitle);
			vh.iv_surveyImageMin = (ImageView) convertView.findViewById(R.id.iv_surveyImageMin);
			vh.tv_surveyTime = (TextView) convertView.findViewById(R.id.tv_surveyTime);
			vh.tv_surveyRemark = (TextView) convertView.findViewById(R.id.tv_surveyRemark);
			convertView.setTag(vh);
		}else vh = (ViewHolder) convertView.getTag();
		// Every field is rebound on each call, so a recycled row never keeps text or an image from
		// its previous item.
		SurveyListBean bean = getItem(position);
		bitmapHelp.display(vh.iv_surveyImageMin, bean.getSurveyImageMin());
		vh.tv_surveyTitle.setText(bean.getSurveyTitle());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		// getSurveyTime must be epoch milliseconds as a decimal string, or parseLong throws. For
		// example, "0" shows 1970-01-01 in a UTC time zone; the formatter uses the device's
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
