/*
 * A FrameLayout that stacks one page for each load state (loading, error, empty, success) and
 * shows only the page that matches mState. Construction adds the loading, error and empty pages
 * and starts in the unloaded state. show() moves an unloaded, failed or empty pager to loading and
 * hands a LoadTask to the long thread pool, where the subclass's load() runs. Its LoadResult is
 * written to mState on the main thread and visibility is refreshed there. The success page is
 * built by createLoadSuccessView only the first time success is reached.
 */
package com.global.times.ui.depth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.global.times.R;
import com.global.times.ui.depth.fragment.ThreadManager;
import com.global.times.utils.UIUtils;

public abstract class LoadingPager extends FrameLayout {
    // 未加载
    public static final int MUNLOADING = 1;
    // 加载中
    public static final int MLOADING = 2;
    // 加载失败
    public static final int MLOADERROR = 3;
    // 加载为空
    public static final int MLOADEMPTY = 4;
    // 加载成功
    public static final int MLOADSUCCESS = 5;

    /**
     * Holds one of the five constants above. LoadResult can only set it to error, empty or
     * success, while init and show() are the only places that set unloaded or loading.
     */
    private int mState; // 当前加载的状态
    private View mLoadingPagerView ; // 加载页
    private View mErrorView ; // 加载错误页
    private View mEmptyView ; // 加载为空
    /**
     * Stays null until the state first becomes success; after that it is kept and reused on every
     * later success.
     */
    private View mSuccessView ; // 加载成功页

    public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mState = MUNLOADING;
        
        // 加载页
        mLoadingPagerView = createLoadingPagerView();
        // A page is added only when its factory returns a view, and showPager skips null pages the
        // same way.
        if (mLoadingPagerView != null) {
            addView(mLoadingPagerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        // 加载异常的view
        mErrorView = createErrorView();
        if (mErrorView != null) {
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        
        // 加载数据为空的view
        mEmptyView = createEmptyView();
        if (mEmptyView != null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // 显示对应的view
        showSafePager();
    }

    /**
     * Visibility updates go through UIUtils.runInMainThread, so both show() and the background
     * LoadTask can request a refresh from the thread they run on.
     */
    private void showSafePager() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showPager();
            }
        });
    }

    /**
     * 根据mState的不同指定对应的View的可见性
     */
    protected void showPager() {
        if (mLoadingPagerView != null) {
            // The loading page is visible for both unloaded and loading, so a freshly built pager
            // shows it even before show() is called.
            mLoadingPagerView.setVisibility((mState == MUNLOADING || mState == MLOADING) ? View.VISIBLE : View.INVISIBLE);
        }
        
        if (mErrorView != null) {
            mErrorView.setVisibility(mState == MLOADERROR ? View.VISIBLE : View.INVISIBLE);
        }
        
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == MLOADEMPTY ? View.VISIBLE : View.INVISIBLE);
        }
        
        // 加载成功的view首次需要创建
        if (mState == MLOADSUCCESS && mSuccessView == null) {
            // Built lazily the first time success is displayed; because it is added last, it is
            // the top child of the frame.
            mSuccessView = createLoadSuccessView();
            addView(mSuccessView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSuccessView != null) {
            mSuccessView.setVisibility(mState == MLOADSUCCESS ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 得到加载成功的View
     */
    protected abstract View createLoadSuccessView();

    /**
     * 得到加载为空的页面
     */
    private View createEmptyView() {
        return UIUtils.inflate(R.layout.loading_page_empty);
    }

    /**
     * 得到异常的页面
     */
    private View createErrorView() {

        return UIUtils.inflate(R.layout.loading_page_error);
    }

    /**
     * 得到加载页
     */
    private View createLoadingPagerView() {
        return UIUtils.inflate(R.layout.loading_page_loading);
    }

    public enum LoadResult {
        /**
         * getValue() is assigned straight to mState.
         */
        MLOADERROR(LoadingPager.MLOADERROR), MLOADEMPTY(LoadingPager.MLOADEMPTY), MLOADSUCCESS(LoadingPager.MLOADSUCCESS);
        int value;

        private LoadResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 加载数据
     *
     * @return 返回对应的加载状态
     */
    public abstract LoadResult load();

    /**
     * 加载数据，并根据加载的结果显示相应的页面
     */
    public void show() {
        // Example: after a failed load mState is error. It is reset to unloaded here and then
        // becomes loading below, and a new LoadTask is queued, so calling show() again retries.
        // When the pager is already loading or successful, no task starts and only visibility is
        // refreshed.
        if (mState == MLOADERROR || mState == MLOADEMPTY) {
            mState = MUNLOADING;
        }
        if (mState == MUNLOADING) {
            mState = MLOADING;
            // 交给线程池执行加载
            LoadTask task = new LoadTask();
            ThreadManager.getLongPool().execute(task);
        }
        showSafePager();
    }

    private class LoadTask implements Runnable {
        @Override
        public void run() {
            // load() runs on the pool thread and may block; its result is carried to the main
            // thread before mState changes.
            final LoadResult result = load(); // 得到加载返回的结果
            // 设置对应的加载状态
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    mState = result.getValue();
                    showSafePager();
                }
            });
        }
    }
}
