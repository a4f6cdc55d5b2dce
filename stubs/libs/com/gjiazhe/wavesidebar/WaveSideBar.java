// Stand-in for com.gjiazhe.wavesidebar.WaveSideBar: a vertical A-Z,# index that reports the letter touched.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    /**
     * The list is fixed here; the library lets the items be set by attribute or setIndexItems,
     * with A-Z and # only as its default.
     */
    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener mListener;
    private int mCurrent = -1;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / INDEXES.length;
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < INDEXES.length; i++) {
            canvas.drawText(INDEXES[i], getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getHeight() <= 0) {
                    return true;
                }
                int index = (int) (event.getY() * INDEXES.length / getHeight());
                index = Math.max(0, Math.min(INDEXES.length - 1, index));
                if (index != mCurrent) {
                    mCurrent = index;
                    if (mListener != null) {
                        mListener.onSelectIndexItem(INDEXES[index]);
                    }
                }
                return true;
            default:
                mCurrent = -1;
                return true;
        }
    }
}
