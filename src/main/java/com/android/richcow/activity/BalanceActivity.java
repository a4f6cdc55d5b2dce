/*
 * Shows the balance string passed in the BALANCE extra and hands the same string on to
 * WithdrawActivity from the withdraw button. The right title action, 余额明细, opens
 * TouchBalanceActivity. The screen is registered with the default EventBus from initView until
 * onDestroy, so a FinishEven posted in that time closes it.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.FinishEven;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * def 账户余额.
 */

public class BalanceActivity extends BaseActivity {
    private String balance;

    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initView(View contentView) {
        EventBus.getDefault().register(this);
        initLeftTv("", "账户余额", R.mipmap.ic_back);
        initRight("余额明细", 0);
        balance = getIntent().getStringExtra(ExtraAction.BALANCE);
        balanceTv.setText(balance);
    }

    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        jumpToActivity(TouchBalanceActivity.class);
    }

    @OnClick(R.id.btn_withdraw)
    public void onViewClicked() {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra(ExtraAction.BALANCE, balance);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. This method overloads finish(), and the no-argument call inside
     * goes to Activity.finish instead of calling itself again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishEven finishEven) {
        finish();
    }
}
