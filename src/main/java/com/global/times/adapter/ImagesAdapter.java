/*
 * Lists photo sets as rows with a thumbnail and title, and reuses recycled rows through a
 * ViewHolder kept in each row's tag. setList installs the list the caller passes, addList appends
 * to it, and both redraw the view. getView reads the bean at each position through getItem. The
 * images_item drawable stands in while an image loads and when loading fails.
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
import com.global.times.beans.AtlasListBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.List;

/**
 * 图集adapter
 */
public class ImagesAdapter extends BaseAdapter {
	/**
	 * Null until setList is called. getCount then returns 0, but addList throws
	 * NullPointerException.
	 */
	private List<AtlasListBean> list;
	private LayoutInflater inflater;
	private BitmapHelp bitmapHelp;
	
	public ImagesAdapter(Context context){
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.images_item);
		bitmapHelp.configDefaultLoadingImage(R.drawable.images_item);
	}
	public void addList(List<AtlasListBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public void setList(List<AtlasListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list !=null? list.size(): 0;
	}

	@Override
	public AtlasListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its holder, so view lookups happen only for newly
		// inflated rows.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.images_item,null);
			vh = new ViewHolder();
			vh.iv_images_item = (ImageView) convertView.findViewById(R.id.iv_images_item);
			vh.iv_images_item_pay = (ImageView) convertView.findViewById(R.id.iv_images_item_pay);
			vh.tv_images_item = (TextView) convertView.findViewById(R.id.tv_images_item);
			convertView.setTag(vh);
		}else vh  = (ViewHolder) convertView.getTag();
		AtlasListBean bean = getItem(position);
		// Only the thumbnail and title are bound, and each call overwrites both, so a recycled row
		// never keeps these from its previous item.
		bitmapHelp.display(vh.iv_images_item, bean.getPhotoImageMin());
		vh.tv_images_item.setText(bean.getPhotoTitle());
		return convertView;
	}
	private static class ViewHolder{
		public ImageView iv_images_item;
		public ImageView iv_images_item_pay;
		public TextView tv_images_item;
	}

}
