/*
 * Shows the survey-result list of the depth section. The fragment inflates a layout that holds a
 * ListView, and once data preparation runs it attaches a DepthSurveyResultAdapter built from the
 * host activity.
 */
package com.global.times.ui.depth.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.times.R;
import com.global.times.adapter.DepthSurveyResultAdapter;
import com.global.times.ui.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 深度的内涵调查结果
 */
public class SurveyResultFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_depth)
    private ListView lv_depth;

    private DepthSurveyResultAdapter depthSurveyResultAdapter;

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Assigns the inherited view field, which is this fragment's root; the container argument
        // is not passed, so the layout is inflated without a parent.
        view = inflater.inflate(R.layout.depth_depth_fragment, null);
    }

    @Override
    protected void setControlBasis() {
    }

    @Override
    protected void prepareData() {
        // getActivity() supplies the adapter's context, so the fragment must be attached to an
        // activity here, and lv_depth must already be filled by the view injection before
        // setAdapter is called.
        depthSurveyResultAdapter = new DepthSurveyResultAdapter(getActivity());
        lv_depth.setAdapter(depthSurveyResultAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
