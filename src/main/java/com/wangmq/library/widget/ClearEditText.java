/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and holds
 * text, updating it on every focus and text change, and empties the field when a touch ends over
 * that icon. The icon is the platform close drawable, sized to one and a half times the text size.
 */
package com.wangmq.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Shows a clear icon at the right while it has focus and text; tapping the icon clears the text.
 */
public class ClearEditText extends EditText {
    private Drawable mClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // For example, a 16px text size gives a 24px square icon.
        int size = (int) (getTextSize() * 1.5f);
        mClear.setBounds(0, 0, size, size);
        showClear(isFocused() && length() > 0);
    }

    private void showClear(boolean show) {
        // Guards calls that arrive before the constructor has loaded the icon, such as text
        // changes during super construction.
        if (mClear == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClear(isFocused() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch counts when its x lies within the icon's width inside the right padding edge;
        // the event still goes to super so normal cursor handling runs.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
