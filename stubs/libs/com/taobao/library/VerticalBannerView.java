// Stand-in for com.taobao.library.VerticalBannerView: shows the adapter's items one at a time, moving on every few seconds.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalBannerView extends LinearLayout {
    private static final int DELAY_MS = 4000;
    private BaseBannerAdapter mAdapter;
    private View mItemView;
    private int mPosition;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getCount() > 0) {
                show((mPosition + 1) % mAdapter.getCount());
            }
            postDelayed(this, DELAY_MS);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        refresh();
    }

    public void start() {
        removeCallbacks(flip);
        postDelayed(flip, DELAY_MS);
    }

    public void stop() {
        removeCallbacks(flip);
    }

    void refresh() {
        removeAllViews();
        mItemView = null;
        if (mAdapter.getCount() > 0) {
            mItemView = mAdapter.getView(this);
            addView(mItemView);
            show(0);
        }
    }

    @SuppressWarnings("unchecked")
    private void show(int position) {
        mPosition = position;
        if (mItemView == null) {
            refresh();
            return;
        }
        // Swaps the item in place with no vertical slide animation, unlike the library.
        mAdapter.setItem(mItemView, mAdapter.getItem(position));
    }
}
