/*
 * Lists the photos of one photo set, and each row shows the photo's small image and its remark
 * text. setList replaces the whole list with the caller's list and redraws; there is no way to
 * append. Rows are recycled through a ViewHolder in the view tag, and the launcher icon is the
 * placeholder while an image loads or when it fails.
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
import com.global.times.beans.AtlasPhotoBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.List;

/**
 * 图集信息adapter
 */
public class ImagesInfoAdapter extends BaseAdapter {
	/**
	 * Null until setList is called; getCount reports no rows while it is null.
	 */
	private List<AtlasPhotoBean> list;
	private LayoutInflater inflater;
	private BitmapHelp bitmapHelp;
	
	public ImagesInfoAdapter(Context context){
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapHelp.configDefaultLoadingImage(R.drawable.ic_launcher);
	}
	public void setList(List<AtlasPhotoBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list !=null? list.size(): 0;
	}

	@Override
	public AtlasPhotoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflation and view lookup happen only for new rows; a recycled row's tag already holds
		// its ViewHolder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.images_info_item,null);
			vh = new ViewHolder();
			vh.iv_images_info_item = (ImageView) convertView.findViewById(R.id.iv_images_info_item);
			vh.tv_images_info_item = (TextView) convertView.findViewById(R.id.tv_images_info_item);
			convertView.setTag(vh);
		}else vh = (ViewHolder) convertView.getTag();
		AtlasPhotoBean bean = getItem(position);
		// The small image URL from getImageMin is what the row loads, and the remark fills the
		// text view.
		bitmapHelp.display(vh.iv_images_info_item, bean.getImageMin());
		vh.tv_images_info_item.setText(bean.getImageRemark());
		return convertView;
	}
	private static class ViewHolder{
		public ImageView iv_images_info_item;
		public TextView tv_images_info_item;
	}
}
