/*
 * Lists point records, each row showing the record's points, title and date. The list is given
 * through setList and extended by addList. getView formats the record time, a string of
 * milliseconds since the epoch, as yyyy-MM-dd in the device's default time zone.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.PointRecordBean;
import com.ixnovio.utils.BitmapHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends CommentAdapter {

	private LayoutInflater inflater;
	private List<PointRecordBean> list;
	private BitmapHelp bitmapHelp;

	public RecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmapHelp = new BitmapHelp(context);
		bitmapHelp.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapHelp.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	public void setList(List<PointRecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * setList must have been given a non-null list first, or this throws NullPointerException.
	 */
	public void addList(List<PointRecordBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the record as an Object; a position outside the list throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_item, null);
		}
		// Views are fetched on every bind with the inherited getAdapterView.
		TextView tv_record_time = getAdapterView(convertView,
				R.id.tv_record_time);
		TextView tv_record_point = getAdapterView(convertView,
				R.id.tv_record_point);
		TextView tv_record_title = getAdapterView(convertView,
				R.id.tv_record_title);
		tv_record_point.setText(list.get(position).getRecordPoint());
		tv_record_title.setText(list.get(position).getRecordTitle());
		// For example, a time string of "0" shows as 1970-01-01 in a UTC zone. A non-numeric value
		// throws NumberFormatException.
		Date date = new Date(Long.parseLong(list.get(position).getRecordTime()));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = simpleDateFormat.format(date);
		tv_record_time.setText(time);
		return convertView;
	}

}
