package com.android.richcow.flowlayou;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The search history's tag area; SearchActivity binds it, nothing adds tags yet.
 */
public class FlowTagLayout extends FrameLayout {

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
