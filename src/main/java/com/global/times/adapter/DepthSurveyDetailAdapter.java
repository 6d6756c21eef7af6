/*
 * Assigning type after super(context) replaces whatever value the parent constructor gave it.
 */
package com.global.times.adapter;

import android.content.Context;

/**
 * 类名称：DepthSurveyDetailAdapter
 * 类描述：深度内涵调查的投票页：SurveyDetialAdapter 固定为投票模式（type 1）
 */
public class DepthSurveyDetailAdapter extends SurveyDetialAdapter {

	public DepthSurveyDetailAdapter(Context context) {
		super(context);
		type = 1;
	}

}
