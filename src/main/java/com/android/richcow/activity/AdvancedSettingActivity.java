/*
 * Shows a static advanced settings screen with the title 高级设置 and a back icon in the title bar.
 */
package com.android.richcow.activity;

import android.view.View;

import com.android.richcow.R;

/**
 * def 高级设置.
 */

public class AdvancedSettingActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_advanced_setting;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "高级设置", R.mipmap.ic_back);
    }
}
