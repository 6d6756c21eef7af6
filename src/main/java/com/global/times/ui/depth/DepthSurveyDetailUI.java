/*
 * Shows survey details with a vote fragment first. The radio group swaps the vote and result
 * fragments in the same ll_survey_vote container.
 */
package com.global.times.ui.depth;

import android.widget.RadioGroup;

import com.global.times.R;
import com.global.times.ui.BaseUI;
import com.global.times.ui.depth.fragment.SurveyResultFragment;
import com.global.times.ui.depth.fragment.SurveyVoteFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.depth_survey_detail)
public class DepthSurveyDetailUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.rg_survey_type)
	private RadioGroup rg_survey_type;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("深度详情");
		// The vote fragment is shown before any radio change happens. Each replace leaves one
		// fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_survey_vote, new SurveyVoteFragment()).commit();
		rg_survey_type.setOnCheckedChangeListener(this);
	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		// Builds a new fragment on every switch, so earlier fragment state is not reused; other
		// ids are ignored.
		switch (checkId) {
		case R.id.rb_survey:
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_survey_vote, new SurveyVoteFragment()).commit();
			break;
		case R.id.rb_result:
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_survey_vote, new SurveyResultFragment()).commit();
			break;
		}
	}

}
