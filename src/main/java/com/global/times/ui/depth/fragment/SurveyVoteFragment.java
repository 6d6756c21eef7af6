/*
 * Shows the survey detail list of the depth section. It uses the same layout and ListView as the
 * result page, but on data preparation it attaches a DepthSurveyDetailAdapter built from the host
 * activity.
 */
package com.global.times.ui.depth.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.times.R;
import com.global.times.adapter.DepthSurveyDetailAdapter;
import com.global.times.ui.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 深度的内涵调查第一页
 */
public class SurveyVoteFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_depth)
    private ListView lv_depth;

    private DepthSurveyDetailAdapter depthSurveyDetailAdapter;

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Fills the inherited view field with the fragment's root; the container is not handed to
        // the inflater, so the layout has no parent while it is inflated.
        view = inflater.inflate(R.layout.depth_depth_fragment, null);
    }

    @Override
    protected void setControlBasis() {
    }

    @Override
    protected void prepareData() {
        // Needs an attached activity for the adapter's context and an injected lv_depth; otherwise
        // setAdapter has no list to work on.
        depthSurveyDetailAdapter = new DepthSurveyDetailAdapter(getActivity());
        lv_depth.setAdapter(depthSurveyDetailAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }
}
