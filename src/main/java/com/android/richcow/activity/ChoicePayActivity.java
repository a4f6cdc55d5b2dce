/*
 * Shows the payment-choice layout only; initView is empty, so no view gets a listener or data.
 */
package com.android.richcow.activity;

import android.view.View;

import com.android.richcow.R;

/*
 * 选择支付方式
 */
public class ChoicePayActivity extends BaseActivity {


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_choice_pay;
    }

    @Override
    protected void initView(View contentView) {

    }
}
