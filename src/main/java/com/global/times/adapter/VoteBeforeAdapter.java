/*
 * Renders a list of VoteItemsBean rows, each a coloured tab and a checkbox labelled with the item
 * name, and keeps each bean's checked flag in step with its checkbox. In single-choice mode a
 * check marks only the tapped bean, records its index in pos and redraws the whole list. In
 * multi-choice mode each check or uncheck updates just that bean. The list is shared with callers
 * through getVoteItem and setVoteItem, so the checked state set here is read back from the same
 * beans.
 */
package com.global.times.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.VoteItemsBean;

import java.util.ArrayList;

public class VoteBeforeAdapter extends CommentAdapter {
	private ArrayList<VoteItemsBean> voteItem;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Tab background colours, picked in getView by position modulo 3 and parsed with
	 * Color.parseColor.
	 */
	private String[] color = { "#0076BF", "#00DF68", "#F60057" };
	/**
	 * Index of the last item checked in single-choice mode; it stays -1 until an item is checked
	 * or setPos is called.
	 */
	private int pos = -1;
	private boolean singleChoice = true;

	public VoteBeforeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public VoteBeforeAdapter(Context context, ArrayList<VoteItemsBean> voteItem,
			boolean singleChoice) {
		this.context = context;
		this.voteItem = voteItem;
		this.inflater = LayoutInflater.from(context);
		this.singleChoice = singleChoice;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return voteItem == null ? 0 : voteItem.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a missing row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_before_item, null);
		}
		TextView tv_vote_before_item_tab = getAdapterView(
				convertView, R.id.tv_vote_before_item_tab);
		CheckBox cb_vote_before_item_tab = getAdapterView(
				convertView, R.id.cb_vote_before_item_tab);
		cb_vote_before_item_tab.setText(voteItem.get(position).getItemName());
		cb_vote_before_item_tab
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Example: with three items and position 1 checked, the loop sets item
							// 1 true and items 0 and 2 false, then notifyDataSetChanged redraws
							// every row from those flags.
							if (singleChoice) {
								pos = position;
								for (int i = 0; i < voteItem.size(); i++) {
									VoteItemsBean voteItemsBean = voteItem
											.get(i);
									if (i == pos) {
										voteItemsBean.setChecked(true);
									} else {
										voteItemsBean.setChecked(false);
									}
									// Removing the bean at index i and reinserting it there leaves
									// the list's size and order unchanged.
									voteItem.remove(i);
									voteItem.add(i, voteItemsBean);
								}
								notifyDataSetChanged();
							} else {
								VoteItemsBean voteItemsBean = voteItem
										.get(position);
								voteItemsBean.setChecked(true);
								voteItem.remove(position);
								voteItem.add(position, voteItemsBean);
							}
						} else {
							// In single-choice mode an uncheck leaves the bean's flag as it is.
							if (!singleChoice) {
								VoteItemsBean voteItemsBean = voteItem
										.get(position);
								voteItemsBean.setChecked(false);
							}
						}
					}
				});

		// Example: position 4 gives 4 % 3 == 1, so the tab gets color[1]; the pattern repeats
		// every three rows.
		if (position % 3 == 0) {
			tv_vote_before_item_tab.setBackgroundColor(Color
					.parseColor(color[0]));
		} else if (position % 3 == 1) {
			tv_vote_before_item_tab.setBackgroundColor(Color
					.parseColor(color[1]));
		} else if (position % 3 == 2) {
			tv_vote_before_item_tab.setBackgroundColor(Color
					.parseColor(color[2]));
		}
		// Sets the checkbox from the bean's flag; the listener is already attached, so a change of
		// state here runs onCheckedChanged for this row.
		VoteItemsBean voteItemsBean = voteItem.get(position);
		if (voteItemsBean.getChecked()) {
			cb_vote_before_item_tab.setChecked(true);
		} else {
			cb_vote_before_item_tab.setChecked(false);
		}
		return convertView;
	}

	public int getPos() {
		return pos;
	}

	/**
	 * Changes the stored index and redraws, but does not touch any bean's checked flag.
	 */
	public void setPos(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	public ArrayList<VoteItemsBean> getVoteItem() {
		return voteItem;
	}

	public void setVoteItem(ArrayList<VoteItemsBean> voteItem) {
		this.voteItem = voteItem;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list and the mode together, then redraws once.
	 */
	public void setVoteItem(ArrayList<VoteItemsBean> voteItem,
			boolean singleChoice) {
		this.voteItem = voteItem;
		this.singleChoice = singleChoice;
		notifyDataSetChanged();
	}

}
