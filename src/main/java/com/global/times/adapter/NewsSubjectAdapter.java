/*
 * Lists special-topic entries with the same row layout as normal news: a fixed label, the topic
 * date, its title and a small image. Data is set with setSubjects or appended with addSubjects,
 * and both calls redraw the list.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.SubjectBean;
import com.ixnovio.utils.BitmapHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类名称：NewsSubjectAdapter
 * 类描述：资讯专题适配器
 */
public class NewsSubjectAdapter extends CommentAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SubjectBean> subjects;
	private BitmapHelp bh;
	
	public NewsSubjectAdapter(Context context) {
		this.context = context;
		this.inflater  = LayoutInflater.from(context);
		this.bh = initBitmapUtils(context, R.drawable.news_img, R.drawable.news_img);
	}
	@Override
	public int getCount() {
		return subjects ==null ? 0 : subjects.size();
	}
	
	
	public ArrayList<SubjectBean> getSubjects() {
		return subjects;
	}
	/**
	 * Keeps the caller's list reference; getCount treats null as empty.
	 */
	public void setSubjects(ArrayList<SubjectBean> subjects) {
		this.subjects = subjects;
		notifyDataSetChanged();
	}
	public void addSubjects(ArrayList<SubjectBean> subjects) {
		// Checks the incoming list, not the stored one, so setSubjects must have supplied a
		// non-null list first.
		if (subjects!=null) {
			this.subjects.addAll(subjects);
			notifyDataSetChanged();
		}
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = inflater.inflate(R.layout.news_item, null);
		}
		TextView tv_news_item_type = getAdapterView(view, R.id.tv_news_item_type);
		// Every row gets the same fixed label, whatever the topic.
		tv_news_item_type.setText("环球·专题");
		
		TextView tv_news_item_time = getAdapterView(view, R.id.tv_news_item_time);
		// specialTime is parsed as epoch milliseconds and shown as yyyy-MM-dd in the default time
		// zone; a non-numeric value throws NumberFormatException.
		Date currentTime=new Date(Long.parseLong(subjects.get(position).getSpecialTime()));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		String dateString = formatter.format(currentTime);
		tv_news_item_time.setText(dateString);
		
		TextView tv_news_item_remark = getAdapterView(view, R.id.tv_news_item_remark);
		tv_news_item_remark.setText(subjects.get(position).getSpecialTitle());
		
		ImageView im_news_item_icon = getAdapterView(view, R.id.im_news_item_icon);
		bh.display(im_news_item_icon, subjects.get(position).getSpecialImageMin());

		return view;
	}

}
