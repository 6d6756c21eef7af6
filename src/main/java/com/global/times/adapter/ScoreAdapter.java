/*
 * Shows ScoreBean rules, each row holding a title and a point text taken as strings from the bean.
 * setScores replaces the held list and refreshes; getCount reports zero until a list is set, so no
 * row is requested before then.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.ScoreBean;

import java.util.ArrayList;

/**
 * 类名称：ScoreAdapter
 * 类描述：积分规则列表，每行一条规则和它的积分
 */
public class ScoreAdapter extends CommentAdapter {
	private LayoutInflater inflater;
	private ArrayList<ScoreBean> scores;

	public ScoreAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setScores(ArrayList<ScoreBean> scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scores == null ? 0 : scores.size();
	}

	@Override
	public ScoreBean getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.score_adapter_item, null);
		}
		TextView tv_score_adapter_item_title = getAdapterView(convertView, R.id.tv_score_adapter_item_title);
		TextView tv_score_adapter_item_point = getAdapterView(convertView, R.id.tv_score_adapter_item_point);
		tv_score_adapter_item_title.setText(scores.get(position).getRuleTitle());
		// rulePoint is a String, so setText shows it as text; an int passed here would be taken as
		// a resource id instead.
		tv_score_adapter_item_point.setText(scores.get(position).getRulePoint());
		return convertView;
	}

}
