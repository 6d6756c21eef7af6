/*
 * Builds the header and footer rows in the constructor and resizes them from touch input.
 * onTouchEvent divides vertical finger movement by 1.8 and turns it into the header container's
 * height at the top of the list, or the footer's bottom margin at the bottom. On release past a
 * threshold it sets pullRefreshing or pullLoading and calls onRefresh or onLoadMore. The caller
 * must then call stopRefresh or stopLoadMore, which clear the flag. Until then, further pulls of
 * that kind are ignored.
 */
package com.global.times.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.global.times.R;
import com.ixnovio.utils.MUtils;

/**
 * 类名称：XListView
 * 类描述：下拉刷新、上拉加载更多的ListView。
 * 头部（下拉刷新）在构造时加入，是列表的第0行，所以点击位置要减1；
 * 尾部（加载更多）在setPullLoadEnable(true)后显示，点击尾部或在底部上拉后松开都会加载更多。
 * 头部和尾部的布局、控件id和文字都来自MUtils（MyApplication中设置）。
 */
public class XListView extends ListView {
	/** 下拉距离与手指移动距离之比的倒数 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 尾部上拉超过这个距离（px）松开才加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * A value of -1 means no gesture is being tracked. The first event after a reset seeds it, so
	 * the first move measures from there instead of from a stale position.
	 */
	private float lastY = -1;
	private IXListViewListener listener;

	// 头部：header（列表的行）里的headerContainer改变高度，里面是固定高度的pullheader布局
	private LinearLayout headerContainer;
	private View headerContent;
	private TextView headerText;
	private TextView headerTime;
	private View headerProgress;
	/**
	 * Full height of the header content. Pulling past it arms the refresh, and a running refresh
	 * holds the container at this height.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// 尾部：pullfooter布局，上拉时增加它的下边距
	private LinearLayout footerView;
	private View footerContent;
	private TextView footerText;
	private View footerImage;
	private View footerProgress;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MUtils m = MUtils.getMUtils();
		LayoutInflater inflater = LayoutInflater.from(context);

		headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerContainer = new LinearLayout(context);
		headerContainer.setGravity(Gravity.BOTTOM);
		// The container starts at height 0, so the header is collapsed. Bottom gravity keeps the
		// fixed-height content anchored to the container's lower edge, so it is revealed from the
		// bottom as the container grows.
		header.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = inflater.inflate(m.pullheader, headerContainer, false);
		headerContainer.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		headerText = (TextView) headerContent.findViewById(m.pull_to_refresh_text);
		headerTime = (TextView) headerContent.findViewById(m.pull_to_refresh_updated_at);
		headerProgress = headerContent.findViewById(m.pull_to_refresh_progress);
		setHeaderState(false);
		addHeaderView(header, null, false);

		footerView = new LinearLayout(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent = inflater.inflate(m.pullfooter, footerView, false);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footerText = (TextView) footerContent.findViewById(m.pull_to_load_text);
		footerImage = footerContent.findViewById(m.pull_to_load_image);
		footerProgress = footerContent.findViewById(m.pull_to_load_progress);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(false);
		// Only the footer content is hidden; the footer row itself stays in the list until
		// setPullLoadEnable(true) shows the content.
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE keeps the content's space inside the container, but the container stays at
		// height 0 unless the user pulls it open.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多；关闭时隐藏尾部
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Clears any load in progress, so toggling this during a load returns the footer to its
		// idle label.
		pullLoading = false;
		setFooterState(false);
		setFooterBottom(0);
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		pullRefreshing = false;
		setHeaderState(false);
		setHeaderHeight(0);
	}

	/**
	 * 结束加载更多，尾部回到"上拉加载更多"
	 */
	public void stopLoadMore() {
		pullLoading = false;
		setFooterState(false);
		setFooterBottom(0);
	}

	/**
	 * 设置头部显示的最后刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses raw screen y, so the list shifting as the header grows does not distort the
			// measured delta.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Opens or shrinks the header only at the top, and only when pulling down or when the
			// header is already open. For example, a 36 px move down adds 20 px of height.
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉开头部
				setHeaderHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > headerHeight);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottom() > 0 || deltaY < 0)) {
				// 在底部上拉：拉高尾部
				setFooterBottom((int) (getFooterBottom() - deltaY / OFFSET_RADIO));
				setFooterState(getFooterBottom() > PULL_LOAD_MORE_DELTA);
			}
			break;
		default:
			// Every action other than down and move ends the gesture, including up and cancel.
			lastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				// Released past the full height: the header locks at headerHeight and onRefresh is
				// called. Released short of it: the header collapses, unless a refresh is already
				// running, which keeps it open.
				if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
					pullRefreshing = true;
					headerText.setText(MUtils.getMUtils().pull_to_refresh_refreshing_label);
					headerProgress.setVisibility(View.VISIBLE);
					setHeaderHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!pullRefreshing) {
					setHeaderHeight(0);
				}
			}
			if (getFooterBottom() > 0) {
				// The footer margin always snaps back to 0, but loading starts only when the pull
				// exceeded 50 px.
				if (getFooterBottom() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterBottom(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Both footer clicks and pulls go through this guard, so only one load runs at a time and
		// nothing happens while loading is disabled.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerText.setText(MUtils.getMUtils().pull_to_refresh_footer_refreshing_label);
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * ready: 已拉过头部高度，松开即刷新
	 */
	private void setHeaderState(boolean ready) {
		MUtils m = MUtils.getMUtils();
		headerText.setText(ready ? m.pull_to_refresh_release_label : m.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
	}

	/**
	 * ready: 已上拉足够距离，松开即加载
	 */
	private void setFooterState(boolean ready) {
		MUtils m = MUtils.getMUtils();
		footerText.setText(ready ? m.pull_to_refresh_footer_release_label : m.pull_to_refresh_footer_pull_label);
		footerImage.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
	}

	private int getHeaderVisibleHeight() {
		return ((LinearLayout.LayoutParams) headerContainer.getLayoutParams()).height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Negative heights, as from pushing up on an open header, are clamped to 0.
		lp.height = height < 0 ? 0 : height;
		headerContainer.setLayoutParams(lp);
	}

	private int getFooterBottom() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottom(int bottom) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = bottom < 0 ? 0 : bottom;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
