/*
 * Shows vote results as one row per option, with a 1-based number, the option name, a coloured bar
 * and a percentage. Each option's count is divided by the total vote count to give both the
 * integer percentage and a bar width out of three quarters of the screen width. The total comes
 * from the constructor or from the setVoteItems overload that takes a string. Bar colours repeat
 * in a cycle of three.
 */
package com.global.times.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.VoteItemsBean;

import java.util.ArrayList;

public class VoteAfterAdapter extends CommentAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<VoteItemsBean> voteItems;
	/**
	 * The row position modulo 3 picks the bar colour, so rows 0, 3 and 6 share the first colour.
	 */
	private String[] color = new String[] { "#0076BF", "#00DF68", "#F60057", };
	/**
	 * The screen metrics are read once at construction, which requires the context to be an
	 * Activity.
	 */
	private DisplayMetrics outMetrics;
	/**
	 * A total of zero makes every row show a one-pixel bar and "0%", which also avoids dividing by
	 * zero.
	 */
	private int allCount = 0;

	public VoteAfterAdapter(Context context) {
		this.context = context;
		outMetrics = new DisplayMetrics();
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		inflater = LayoutInflater.from(context);
	}

	public VoteAfterAdapter(Context context, ArrayList<VoteItemsBean> voteItems, int allCount) {
		this.context = context;
		this.voteItems = voteItems;
		outMetrics = new DisplayMetrics();
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		inflater = LayoutInflater.from(context);
		this.allCount = allCount;
	}

	@Override
	public int getCount() {
		return voteItems == null ? 0 : voteItems.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.after_vote_item, null);
		}
		TextView tv_after_vote_item_num = getAdapterView(convertView, R.id.tv_after_vote_item_num);
		TextView tv_after_vote_item_line = getAdapterView(convertView, R.id.tv_after_vote_item_line);
		TextView tv_after_vote_item_percent = getAdapterView(convertView, R.id.tv_after_vote_item_percent);
		TextView tv_after_vote_item_title = getAdapterView(convertView, R.id.tv_after_vote_item_title);
		tv_after_vote_item_num.setText(String.valueOf(position + 1));
		tv_after_vote_item_title.setText(voteItems.get(position).getItemName());
		if (position % 3 == 0) {
			tv_after_vote_item_line.setBackgroundColor(Color.parseColor(color[0]));
		} else if (position % 3 == 1) {
			tv_after_vote_item_line.setBackgroundColor(Color.parseColor(color[1]));
		} else if (position % 3 == 2) {
			tv_after_vote_item_line.setBackgroundColor(Color.parseColor(color[2]));
		}

		if (allCount == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_after_vote_item_line
					.getLayoutParams();
			params.width = 1;
			tv_after_vote_item_line.setLayoutParams(params);
			tv_after_vote_item_percent.setText("0%");
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_after_vote_item_line
					.getLayoutParams();
			int count = Integer.parseInt(voteItems.get(position).getItemCount());
			// Integer division truncates. For example, 1 of 3 votes gives 100/3 = 33%, so three
			// equal options add up to 99%.
			int per = (count * 100) / allCount;
			tv_after_vote_item_percent.setText(per + "%");
			tv_after_vote_item_line.setLayoutParams(params);
			// On a screen 1080 px wide, 1 of 3 votes gives (1080*3/4)*1/3 = 810/3 = 270 px.
			params.width = (outMetrics.widthPixels * 3 / 4) * count / allCount;
		}

		return convertView;
	}

	/**
	 * 获取
	 * 
	 * @return voteItems
	 */
	public ArrayList<VoteItemsBean> getVoteItems() {
		return voteItems;
	}

	/**
	 * 设置
	 * 
	 * @param voteItems
	 */
	public void setVoteItems(ArrayList<VoteItemsBean> voteItems,String allCount) {
		this.voteItems = voteItems;
		// A null total is treated as zero votes, and a non-numeric string makes parseInt throw.
		if(allCount == null){
			this.allCount = 0;
		}else{
			this.allCount = Integer.parseInt(allCount);
		}
		notifyDataSetChanged();
	}
	/**
	 * 设置
	 * 
	 * @param voteItems
	 */
	public void setVoteItems(ArrayList<VoteItemsBean> voteItems) {
		// Only the options are replaced; the total from the last setVoteItems call or from the
		// constructor stays.
		this.voteItems = voteItems;
		notifyDataSetChanged();
	}

}
