/*
 * Lists vote questions, each row showing the participant count, the question text and a nested
 * MyListView of options. The type field picks the nested adapter for every row. With 0 the options
 * show as results through VoteAfterAdapter, using the question's vote count as the total. With 1
 * they show as choices through VoteBeforeAdapter, in single-choice or multiple-choice form.
 * setType and setSurveyItems each trigger a refresh of all rows.
 */
package com.global.times.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.NewsVoteDataBean;
import com.ixnovio.views.MyListView;

import java.util.ArrayList;

public class SurveyDetialAdapter extends CommentAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<NewsVoteDataBean> surveyItems;
	/**
	 * 0 selects results mode and 1 selects voting mode; with any other value the label and the
	 * nested list keep whatever the row last showed.
	 */
	int type = 0;
	
	public SurveyDetialAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return surveyItems == null ? 0 : surveyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArrayList<NewsVoteDataBean> getSurveyItems() {
		return surveyItems;
	}

	public void setSurveyItems(ArrayList<NewsVoteDataBean> surveyItems) {
		this.surveyItems = surveyItems;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.survey_detial_list, null);
		}
		
		TextView tv_servey_count_vote = getAdapterView(convertView, R.id.tv_servey_count_vote);
		TextView tv_servey_title_vote = getAdapterView(convertView, R.id.tv_servey_title_vote);
		MyListView mlv_servey_vote = getAdapterView(convertView, R.id.mlv_servey_vote);
		tv_servey_count_vote.setText(surveyItems.get(position).getVoteCount() + "人参与投票");
		tv_servey_title_vote.setText(surveyItems.get(position).getVoteQ());
		// This label names the choice kind in voting mode and is cleared in results mode.
		TextView tv_servey_danxuan_vote = getAdapterView(convertView, R.id.tv_servey_danxuan_vote);
		String voteMust = surveyItems.get(position).getVoteMust();
		if(type == 0){
			tv_servey_danxuan_vote.setText("");
			// A new results adapter is built on every bind, and the question's vote count string
			// is parsed as the total, so a non-numeric count throws.
			VoteAfterAdapter voteAfterAdapter = new VoteAfterAdapter(context, surveyItems.get(position).getVoteItems(),Integer.parseInt(surveyItems.get(position).getVoteCount()));
			mlv_servey_vote.setAdapter(voteAfterAdapter);
		}else if(type == 1){
			// A voteMust of "0" gets the single-choice label and passes true, and "1" gets the
			// multiple-choice label and passes false. Any other value leaves the label and the
			// nested adapter unchanged.
			if ("0".equals(voteMust)) {
				tv_servey_danxuan_vote.setText("可选单选题");
				VoteBeforeAdapter voteBeforeAdapter = new VoteBeforeAdapter(context, surveyItems.get(position).getVoteItems(),true);
				mlv_servey_vote.setAdapter(voteBeforeAdapter);
			} else if ("1".equals(voteMust)) {
				tv_servey_danxuan_vote.setText("可选多选题");
				VoteBeforeAdapter voteBeforeAdapter = new VoteBeforeAdapter(context, surveyItems.get(position).getVoteItems(),false);
				mlv_servey_vote.setAdapter(voteBeforeAdapter);
			}
		}
		return convertView;
	}

}
