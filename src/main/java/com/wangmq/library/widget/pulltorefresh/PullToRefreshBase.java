/*
 * Puts one scrolling child, built by the subclass, inside a vertical LinearLayout and takes over
 * vertical drags once the child is at an end. The intercept and touch handlers share the down
 * position and pull direction: a drag past the touch slop at a ready end fixes the direction,
 * moves shift the child by half the drag, and a release past the threshold leaves it shifted by
 * half the threshold and calls a listener. Subclasses decide when each end is ready; pulling up
 * from the bottom works only in mode BOTH.
 */
package com.wangmq.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view: a drag down at its top or up at its bottom, released after more than
 * a threshold, calls the refresh listener. The view stays a little offset until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    /**
     * The release distance in pixels that triggers a refresh.
     */
    private final float mThreshold;
    /**
     * PULL_FROM_START by default, so pulling up does nothing until BOTH is set.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mDownY;
    /** 1 while pulling down from the top, -1 while pulling up from the bottom, else 0. */
    private int mPullDir;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels; on a density-2 screen this is 120px.
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        // super.addView bypasses the override below, which would otherwise try to add the view
        // into itself.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Children declared inside this view in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Layout children go inside the wrapped view when it is a ViewGroup, so this layout keeps
        // that one child.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Only resets the offset; until this is called after a refresh, the view stays shifted.
     */
    public void onRefreshComplete() {
        mRefreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        // Each gesture starts undecided; a direction is chosen at most once per gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullDir == 0) {
            checkPullStart(ev.getY() - mDownY);
        }
        // Once a direction is set, returning true takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return mPullDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Events also reach here when the child did not consume them, so a pull can start
                // here as well.
                if (mPullDir == 0) {
                    checkPullStart(dy);
                }
                if (mPullDir != 0) {
                    // Half the drag, clamped so dragging back past the start cannot move the view
                    // the other way: pulling down 100px gives 50px, dragging back to -20 gives 0.
                    mRefreshableView.setTranslationY(mPullDir * Math.max(0, dy * mPullDir) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // dy * mPullDir makes the distance positive either way: with a 120px threshold,
                // pulling up 150px gives -150 * -1 = 150, which refreshes and rests at -60px.
                if (mPullDir != 0 && dy * mPullDir >= mThreshold) {
                    mRefreshableView.setTranslationY(mPullDir * mThreshold / 2);
                    callRefreshListener(mPullDir > 0);
                } else {
                    mRefreshableView.setTranslationY(0);
                }
                mPullDir = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mRefreshableView.setTranslationY(0);
                mPullDir = 0;
                break;
            default:
                break;
        }
        // Always consumes, so the gesture keeps arriving here even when no pull starts.
        return true;
    }

    private void checkPullStart(float dy) {
        // Pull down needs only a ready top; pull up also needs mode BOTH. Moves within the slop
        // leave the direction undecided, so taps and small moves reach the child.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPullDir = 1;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullDir = -1;
        }
    }

    private void callRefreshListener(boolean fromStart) {
        // The single-method listener wins; the two-method one is called only when no single-method
        // listener is set.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
