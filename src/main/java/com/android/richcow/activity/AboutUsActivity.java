/*
 * Shows a static about screen: the layout is activity_about_us, and the title bar gets the title
 * 关于 and a back icon with no text.
 */
package com.android.richcow.activity;

import android.view.View;

import com.android.richcow.R;

/**
 * def 关于.
 */

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "关于", R.mipmap.ic_back);
    }
}
