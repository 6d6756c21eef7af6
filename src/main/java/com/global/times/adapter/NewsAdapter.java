/*
 * Renders the news feed with two row kinds chosen per item by newsType. A normal row shows a
 * category label, date, title and first thumbnail. An image-set row shows a grid of up to three
 * thumbnails through NewsGridViewAdapter. getItemViewType decides the kind and getView builds the
 * matching layout; tapping any grid cell opens GralleryUI for that news item.
 */
package com.global.times.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.NewsBean;
import com.global.times.beans.NewsPicBean;
import com.global.times.ui.news.GralleryUI;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.views.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类名称：NewsAdapter
 * 类描述：资讯首页适配器
 */
public class NewsAdapter extends CommentAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NewsBean> news;
	private BitmapHelp bh;
	/**
	 * View type ids must stay within 0 to TYPE_COUNT - 1, because the list uses them to pick which
	 * pool of recycled rows to draw from.
	 */
	public static final int TYPE_NORMAL =0;//正常新闻类型
	public static final int TYPE_IMAGE=1;  //图集类型
	public static final int TYPE_COUNT=2;  //类型数量
	
	public NewsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.bh = initBitmapUtils(context, R.drawable.news_img, R.drawable.news_img);
	}
	public ArrayList<NewsBean> getNews() {
		return news;
	}
	
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	@Override
	public int getItemViewType(int position) {
		// Only a newsType of exactly "0" is normal; any other value, null included, is treated as
		// an image set.
		if("0".equals(news.get(position).getNewsType())){
			return TYPE_NORMAL;
		}else{
			return TYPE_IMAGE;
		}
	}

	public void setNews(ArrayList<NewsBean> news) {
		this.news = news;
		notifyDataSetChanged();
	}
	/**
	 * Does nothing until setNews has supplied a non-null list, so rows never appear from addNews
	 * alone.
	 */
	public void addNews(ArrayList<NewsBean> news) {
		if (this.news != null) {
			this.news.addAll(news);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		if(this.getItemViewType(position)==TYPE_NORMAL){
			view = inflater.inflate(R.layout.news_item, null);
			TextView tv_news_item_type = getAdapterView(view, R.id.tv_news_item_type);
			tv_news_item_type.setText(news.get(position).getNewsCountry()+"·"+news.get(position).getNewsBusiness());
			
			TextView tv_news_item_time = getAdapterView(view, R.id.tv_news_item_time);
			// newsTime must be a decimal string of epoch milliseconds, shown in the device's
			// default time zone. For example, 86400000 shows as 1970-01-02 in a UTC zone. A
			// non-numeric string throws NumberFormatException.
			Date currentTime=new Date(Long.parseLong(news.get(position).getNewsTime()));
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
			String dateString = formatter.format(currentTime);
			tv_news_item_time.setText(dateString);
			
			TextView tv_news_item_remark = getAdapterView(view, R.id.tv_news_item_remark);
			tv_news_item_remark.setText(news.get(position).getNewsTitle());
			
			ImageView im_news_item_icon = getAdapterView(view, R.id.im_news_item_icon);
			// Requires at least one picture; only the first picture's small image is shown.
			bh.display(im_news_item_icon, news.get(position).getNewsPics().get(0).getPictureMin());
			
			
		}else{
			view = inflater.inflate(R.layout.news_fragment_lv_item_2, null);
			MyGridView mgv_news_fragmnet_item = getAdapterView(view, R.id.mgv_news_fragmnet_item);
			// The cell index pos is ignored. Every cell opens the gallery for the whole news item
			// at the captured row position, passing type "1", the title and the newsID.
			mgv_news_fragmnet_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adaper, View arg1, int pos,
						long arg3) {
					Intent intent = new Intent(context,GralleryUI.class);
					intent.putExtra("type", "1");
					intent.putExtra("title", news.get(position).getNewsTitle());
					intent.putExtra("newsID", news.get(position).getNewsID());
					context.startActivity(intent);
				}
			});
			// Reuses this adapter's BitmapHelp rather than building a new one for each row.
			NewsGridViewAdapter newsGridViewAdapter = new NewsGridViewAdapter(context, bh, news.get(position).getNewsPics());
			mgv_news_fragmnet_item.setAdapter(newsGridViewAdapter);
			
			TextView news_fragment_lv_item_2 = getAdapterView(view, R.id.news_fragment_lv_item_2);
			news_fragment_lv_item_2.setText(news.get(position).getNewsTitle());
		}
		return view;
	}
}
