/*
 * Shows the user's collected items in one list and builds each row from scratch according to the
 * item's collect type: a news item (as a picture grid or a plain entry), a photo set, or a depth
 * item. Tapping a row opens the matching screen. The list is set with setCollects and kept by
 * reference, and getView reads it by position both when it builds a row and later inside the click
 * listeners. A long press on any row sends a cancel request with that item's collect ID; when the
 * server reports success, the item is removed and the list redraws. As rows are built, the shared
 * bh field is replaced by a loader that uses that row kind's placeholder image.
 */
package com.global.times.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.MyApplication;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.CollectBean;
import com.global.times.beans.NewsBean;
import com.global.times.ui.depth.SurveyUI;
import com.global.times.ui.news.GralleryUI;
import com.global.times.ui.news.NewsDetailUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.Utils;
import com.ixnovio.views.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollectAdapter extends CommentAdapter {
	/**
	 * Null until setCollects is called. getCount reports 0 while it is null, but addCollects needs
	 * it set first.
	 */
	private ArrayList<CollectBean> collects;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Image loader for the row kind built most recently. getView replaces it for each known row
	 * kind so that it carries that kind's loading and failure placeholder.
	 */
	private BitmapHelp bh;
	private MyApplication application;

	public CollectAdapter(Context context) {
		super();
		this.context=context;
		inflater=LayoutInflater.from(context);
		// The context must be an Activity whose Application is MyApplication, or these casts throw
		// ClassCastException. The application supplies the HTTP client that cancelCollect uses.
		application=(MyApplication) ((Activity) context).getApplication();
		bh=initBitmapUtils(context, R.drawable.news_img, R.drawable.news_img);
	}
	public ArrayList<CollectBean> getCollects() {
		return collects;
	}

	public void setCollects(ArrayList<CollectBean> collects) {
		this.collects = collects;
		this.notifyDataSetChanged();
	}
	public void addCollects(ArrayList<CollectBean> collects) {
		// Appends to the list passed to setCollects, so setCollects must come first; while
		// collects is null this call throws NullPointerException.
		this.collects.addAll(collects);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collects==null?0:collects.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read collects directly by position and do not go through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Judging by the data each branch reads, collect type "1" is news, "2" is a photo set and
		// "3" is a depth item. Any other value, and any news type other than "1" or "0", falls
		// through to an empty row.
		CollectBean collectBean=collects.get(position);
		String type=collectBean.getCollectType();
		// Each known kind inflates its own row below, so the recycled row of another item is not kept.
		convertView=null;
		if ("1".equals(type)) {
			// Replaces the shared loader with one that uses the news placeholder, and the nested
			// grid adapter below receives this same instance.
			bh=initBitmapUtils(context, R.drawable.news_img, R.drawable.news_img);
			NewsBean newsData=collectBean.getNewsData();
			String newsType=newsData.getNewsType();
			if ("1".equals(newsType)) {//picture news
				convertView=inflater.inflate(R.layout.news_fragment_lv_item_2, null);
				MyGridView mgv_news_fragmnet_item=getAdapterView(convertView, R.id.mgv_news_fragmnet_item);
				mgv_news_fragmnet_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						Intent intent=new Intent(context,GralleryUI.class);
						// The listener looks the item up in collects at click time instead of
						// capturing the bean, so it uses whatever item is at this position when
						// the row is tapped.
						intent.putExtra("title",collects.get(position).getNewsData().getNewsTitle());
						intent.putExtra("newsID",collects.get(position).getNewsData().getNewsID());
						context.startActivity(intent);
					}
				});
				// Each picture of the news item becomes one cell of the nested grid. Tapping any
				// cell opens the gallery for the whole news item, because only its title and ID
				// are passed and the tapped cell's pos is not.
				NewsGridViewAdapter newsGridViewAdapter=new NewsGridViewAdapter(context, bh, collects.get(position).getNewsData().getNewsPics());
				mgv_news_fragmnet_item.setAdapter(newsGridViewAdapter);
				TextView news_fragment_lv_item_2=getAdapterView(convertView, R.id.news_fragment_lv_item_2);
				news_fragment_lv_item_2.setText(collects.get(position).getNewsData().getNewsTitle());
			}else if ("0".equals(newsType)) {//plain news
				convertView=inflater.inflate(R.layout.news_item, null);
				TextView tv_news_item_type=getAdapterView(convertView, R.id.tv_news_item_type);				
				tv_news_item_type.setText(collects.get(position).getNewsData().getNewsCountry()+"·"+collects.get(position).getNewsData().getNewsBusiness());
				TextView tv_news_item_time=getAdapterView(convertView, R.id.tv_news_item_time);
				// getNewsTime must hold epoch milliseconds as a decimal string, or Long.parseLong
				// throws NumberFormatException. For example, "86400000" formats as 1970-01-02 in a
				// UTC time zone; the formatter uses the device's default zone.
				Date currentTime = new Date(Long.parseLong(collects.get(position).getNewsData().getNewsTime()));
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
				String dateString = formatter.format(currentTime); 
				tv_news_item_time.setText(dateString);
				TextView tv_news_item_remark=getAdapterView(convertView, R.id.tv_news_item_remark);
				tv_news_item_remark.setText(collects.get(position).getNewsData().getNewsRemark());
				ImageView im_news_item_icon=getAdapterView(convertView, R.id.im_news_item_icon);
				// Shows the small version of the first picture, so a plain news item needs at
				// least one picture or get(0) throws.
				bh.display(im_news_item_icon, collects.get(position).getNewsData().getNewsPics().get(0).getPictureMin());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,NewsDetailUI.class);
						intent.putExtra("newsID",collects.get(position).getNewsData().getNewsID());
						context.startActivity(intent);
					}
				});
			}
		}else if ("2".equals(type)) {
			// Photo rows get a loader with their own placeholder drawable, and this loader stays
			// in bh until another row replaces it.
			bh=initBitmapUtils(context, R.drawable.images_item, R.drawable.images_item);
			convertView=inflater.inflate(R.layout.images_item, null);
			ImageView iv_images_item=getAdapterView(convertView, R.id.iv_images_item);
			TextView tv_images_item=getAdapterView(convertView,R.id.tv_images_item);
			bh.display(iv_images_item, collects.get(position).getPhotoData().getPhotoImageMin());
			tv_images_item.setText(collects.get(position).getPhotoData().getPhotoTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,GralleryUI.class);
					// The photo set's ID goes to GralleryUI under the same "newsID" key that the
					// picture-news rows use.
					intent.putExtra("newsID", collects.get(position).getPhotoData().getPhotoID());
					context.startActivity(intent);
				}
			});
		}else if ("3".equals(type)) {
			bh=initBitmapUtils(context, R.drawable.depth_item, R.drawable.depth_item);
			convertView=inflater.inflate(R.layout.depth_item_collect, null);
			ImageView iv_depth_item_dep=getAdapterView(convertView, R.id.iv_depth_item_dep);
			TextView tv_depth_item_price=getAdapterView(convertView, R.id.tv_depth_item_price);
			TextView tv_depth_item_name=getAdapterView(convertView,R.id.tv_depth_item_name);
			bh.display(iv_depth_item_dep, collects.get(position).getDepthData().getDepthImageMin());
			// The currency sign is prefixed to the price string exactly as the bean returns it,
			// with no formatting.
			tv_depth_item_price.setText("￥"+collects.get(position).getDepthData().getDepthPrice());
			tv_depth_item_name.setText(collects.get(position).getDepthData().getDepthTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SurveyUI.class);
					intent.putExtra("id",collects.get(position).getDepthData().getDepthID());
					context.startActivity(intent);
				}
			});
		}
		
		// A row of no known kind is left empty, so it shows nothing of another item.
		if (convertView==null)
			convertView=new View(context);
		// Every row, including the empty fallback row, cancels its collect on a long press.
		// Returning true marks the long press as handled, so no click follows it.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				cancelCollect(position);
				return true;
			}
		});
		return convertView;
	}
	/**
	 * Posts the collect ID of the item at pos to the cancel endpoint and removes the item locally
	 * only after the server reports success. Without a network connection it only shows a toast
	 * and sends nothing.
	 */
	private void cancelCollect(final int pos){
		if(!Utils.getUtils().isNetworkConnected(context)){
			Toast.makeText(context, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}else{
			// The progress dialog is dismissed in both onSuccess and onFailure, so it closes
			// whatever the outcome.
			Utils.getUtils().showProgressDialog(context, null);
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("collectID", collects.get(pos).getCollectID());
			// The URL is the host string resource with the cancel-collect path resource appended.
			String url=context.getResources().getString(R.string.service_host_address)+context.getString(R.string.cancel_collect);
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Before parsing, every double quote followed by an underscore loses the
					// underscore; for example, {"_x":1} becomes {"x":1}.
					responseInfo.result=responseInfo.result.replaceAll("\"_", "\"");
					BaseBean baseBean=JSONObject.parseObject(responseInfo.result,BaseBean.class);
					if(baseBean.isSuccess()){
						// pos is the position captured at the long press. Removing it and then
						// notifying the adapter redraws the list without that row.
						collects.remove(pos);
						CollectAdapter.this.notifyDataSetChanged();
					}else{
						// On a failed reply the row stays in the list and the server's error
						// message is shown.
						Toast.makeText(context, baseBean.getErrorMsg(), Toast.LENGTH_LONG).show();
					}
					Utils.getUtils().dismissDialog();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "连接服务器失败", Toast.LENGTH_LONG).show();
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}
}
