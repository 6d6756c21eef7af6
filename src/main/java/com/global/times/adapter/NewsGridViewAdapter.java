/*
 * Feeds thumbnail cells to the grid inside an image-set news row. Each cell shows one picture's
 * small image through the BitmapHelp passed in by the caller.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.times.R;
import com.global.times.beans.NewsPicBean;
import com.ixnovio.utils.BitmapHelp;

import java.util.ArrayList;

/**
 * 类名称：NewsGridViewAdapter
 * 类描述：首页资讯的item中的gridview
 */
public class NewsGridViewAdapter extends CommentAdapter {
	private Context context;
	private LayoutInflater inflater;
	private BitmapHelp bh;
	private ArrayList<NewsPicBean> pic;
	
	
	public NewsGridViewAdapter(Context context, BitmapHelp bh,
			ArrayList<NewsPicBean> pic) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.bh = bh;
		this.pic = pic;
	}

	@Override
	public int getCount() {
		// Caps the grid at three cells: null gives 0, 2 pictures give 2 and 5 pictures give 3.
		return pic == null ? 0 : pic.size() > 3 ? 3 : pic.size();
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
	public View getView(int position, View view, ViewGroup arg2) {
		// Recycled cells are kept as they are, and only their image is replaced.
		if (view == null) {
			view = inflater.inflate(R.layout.imageview, null);
		}
		ImageView iv = (ImageView) view.findViewById(R.id.iv_iv);
		bh.display(iv, pic.get(position).getPictureMin());
		return view;
	}
	
}
