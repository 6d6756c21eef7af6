package com.global.times.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixnovio.utils.BitmapHelp;

/**
 * 类名称：CommentAdapter
 * 类描述：适配器基类，提供行内控件查找（缓存在行的tag中）和图片工具的创建
 */
public abstract class CommentAdapter extends BaseAdapter {

	/**
	 * Finds a child of a row by id. The children found are kept in a SparseArray stored as the
	 * row's tag, so a recycled row does not search its tree again.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getAdapterView(View convertView, int id) {
		// The row's tag is reserved for this cache. A row whose tag holds anything else fails here
		// with ClassCastException.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// An id that is not found is stored as null, so it is searched for again on every
			// call.
			views.put(id, child);
		}
		return (T) child;
	}

	/**
	 * 创建一个新的bitmap
	 * @param context
	 * @param defaultImg
	 * @param failImg
	 * @return
	 */
	protected BitmapHelp initBitmapUtils(Context context, int defaultImg, int failImg) {
		BitmapHelp bh = new BitmapHelp(context);
		// RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha channel.
		bh.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 加载失败显示的图片
		bh.configDefaultLoadFailedImage(failImg);
		// 加载图片时显示的图片
		bh.configDefaultLoadingImage(defaultImg);
		return bh;
	}
}
