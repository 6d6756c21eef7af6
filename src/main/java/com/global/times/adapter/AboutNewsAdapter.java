/*
 * Feeds a list with either related news or related surveys, chosen by type: "0" uses newsRelated
 * and "1" uses relatedDC. Any other value gives zero rows. Both modes fill the same news_item
 * layout and view ids: a label, a yyyy-MM-dd date, a remark and a thumbnail. The list setters
 * refresh the view, but setType does not, so a caller changing the type must trigger the refresh
 * itself.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.NewsBean;
import com.global.times.beans.NewsPicBean;
import com.global.times.beans.SurveyBean;
import com.ixnovio.utils.BitmapHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 关于新闻的adapter
 * 
 */
public class AboutNewsAdapter extends CommentAdapter {
	private Context context;
	/**
	 * inflater 创建view的inflater
	 */
	private LayoutInflater inflater;
	/**
	 * 相关新闻
	 */
	private ArrayList<NewsBean> newsRelated;
	/**
	 * 调查相关信息
	 */
	private ArrayList<SurveyBean> relatedDC;
	
	/**
	 * Defaults to news mode. Changing it without a later notifyDataSetChanged leaves the list
	 * showing rows counted for the old mode.
	 */
	private String type="0";

	private BitmapHelp bh;

	public ArrayList<NewsBean> getNewsRelated() {
		return newsRelated;
	}

	public void setNewsRelated(ArrayList<NewsBean> newsRelated) {
		this.newsRelated = newsRelated;
		notifyDataSetChanged();
	}
	
	public AboutNewsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bh = initBitmapUtils(context, R.drawable.news_img, R.drawable.news_img);
	}

	public ArrayList<SurveyBean> getRelatedDC() {
		return relatedDC;
	}

	public void setRelatedDC(ArrayList<SurveyBean> relatedDC) {
		this.relatedDC = relatedDC;
		notifyDataSetChanged();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows before data arrives.
		if ("0".equals(type)){
			return newsRelated == null ? 0 : newsRelated.size();
		}else if("1".equals(type)){
			return relatedDC == null ? 0 : relatedDC.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			// Recycled rows keep their old contents, so every field below is overwritten on each
			// bind.
			convertView = inflater.inflate(R.layout.news_item, null);
		}
		if ("0".equals(type)){
			TextView tv_news_item_type = getAdapterView(convertView,
					R.id.tv_news_item_type);
			tv_news_item_type.setText(newsRelated.get(position).getNewsCountry()
					+ "·" + newsRelated.get(position).getNewsBusiness());

			TextView tv_news_item_time = getAdapterView(convertView,
					R.id.tv_news_item_time);
			// The time string must hold epoch milliseconds; a non-numeric value makes
			// Long.parseLong throw. For example, "86400000" formats as 1970-01-02 in a UTC time
			// zone, using the device's default zone.
			Date currentTime = new Date(Long.parseLong(newsRelated.get(position)
					.getNewsTime()));
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			tv_news_item_time.setText(dateString);

			TextView tv_news_item_remark = getAdapterView(convertView,
					R.id.tv_news_item_remark);
			tv_news_item_remark
					.setText(newsRelated.get(position).getNewsRemark());

			ImageView im_news_item_icon = getAdapterView(convertView,
					R.id.im_news_item_icon);
			ArrayList<NewsPicBean> newsPics = newsRelated.get(position)
					.getNewsPics();
			// The thumbnail loads when there is a picture; without one a recycled row keeps the
			// previous row's image.
			if (newsPics.size() > 0) {
				bh.display(im_news_item_icon, newsPics.get(0).getPictureMin());
			}
		}else if("1".equals(type)){
			TextView tv_news_item_type = getAdapterView(convertView,
					R.id.tv_news_item_type);
			// Survey rows show a fixed label instead of country and business fields.
			tv_news_item_type.setText("环球"+"·"+"调查");
			
			TextView tv_news_item_time = getAdapterView(convertView,
					R.id.tv_news_item_time);
			Date currentTime = new Date(Long.parseLong(relatedDC.get(position)
					.getSurveyTime()));
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			tv_news_item_time.setText(dateString);

			TextView tv_news_item_remark = getAdapterView(convertView,
					R.id.tv_news_item_remark);
			tv_news_item_remark.setText(relatedDC.get(position).getSurveyRemark());
			
			ImageView im_news_item_icon = getAdapterView(convertView,
					R.id.im_news_item_icon);
			// Survey rows always load the large image, and load it unconditionally, unlike news
			// rows, which check for a picture first.
			bh.display(im_news_item_icon, relatedDC.get(position).getSurveyImageMax());
		}

		return convertView;
	}
}
