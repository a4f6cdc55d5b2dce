package com.android.richcow.activity;

import android.view.View;

/*
 * 选择支付方式
 */
public class ChoicePayActivity extends BaseActivity {


    @Override
    protected int getContentViewResId() {
        // 0 is never a valid resource id, so no layout is named.
        return 0;
    }

    @Override
    protected void initView(View contentView) {

    }
}
