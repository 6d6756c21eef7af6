/*
 * Builds each row through NewsAdapter, then colours every occurrence of the search key in the
 * row's title view red. setNews(news, key) stores the key before it hands the list on, so the next
 * redraw uses it; a null or empty key leaves the text unchanged.
 */
package com.global.times.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.times.R;
import com.global.times.beans.NewsBean;

import java.util.ArrayList;

/**
 * 类名称：SearchAdapter
 * 类描述：搜索结果列表；行与资讯列表相同，标题中的搜索关键字标红
 */
public class SearchAdapter extends NewsAdapter {
	private String key;

	public SearchAdapter(Context context) {
		super(context);
	}

	public void setNews(ArrayList<NewsBean> news, String key) {
		this.key = key;
		setNews(news);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView title;
		// The title sits in a different view for normal rows than for the other row type.
		if (getItemViewType(position) == TYPE_NORMAL) {
			title = getAdapterView(view, R.id.tv_news_item_remark);
		} else {
			title = getAdapterView(view, R.id.news_fragment_lv_item_2);
		}
		String text = title.getText().toString();
		if (key != null && key.length() > 0) {
			SpannableString span = new SpannableString(text);
			int color = view.getContext().getResources().getColor(R.color.bg_red);
			int start = text.indexOf(key);
			while (start >= 0) {
				span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after each match, so matches never overlap: with key "aa" in
				// "aaa" only positions 0 to 2 are marked, and the match at 1 is skipped.
				start = text.indexOf(key, start + key.length());
			}
			title.setText(span);
		}
		return view;
	}

}
