/*
 * Adapts pull-to-refresh to list-like views: a pull may start when the list cannot scroll further
 * toward that end, and the class registers itself as the list's scroll listener to report when the
 * last item comes into view. The adapter and item-click setters pass straight through to the
 * wrapped view.
 */
package com.wangmq.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the view's scroll-listener slot, so setting another listener on the view later
        // stops last-item reports.
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollList(-1) is false at the top, so a pull down may begin there.
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollList(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Calls the listener each time the last item comes into view (also after a layout that shows
     * it), not again while it stays visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 8 and 2 visible of 10 total gives 8 + 2 >= 10, so the last item
        // is visible.
        boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (visible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
            mLastItemVisible = true;
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        // Tracked even with no listener, so a listener attached while the last item shows is only
        // called after it scrolls away and back.
        mLastItemVisible = visible;
    }
}
