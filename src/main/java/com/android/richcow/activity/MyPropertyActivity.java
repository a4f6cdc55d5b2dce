/*
 * Shows the user's balance and integral count from the cached "userInfo" record, and opens a
 * detail screen when either row is tapped. The balance row passes the displayed text to
 * BalanceActivity, and the integral row opens IntegralSubsidiaryActivity. The activity registers
 * with the default EventBus in initView and unregisters in onDestroy. While it is registered, any
 * posted FinishEven closes it on the main thread.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.bean.UserBean;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.FinishEven;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPropertyActivity extends BaseActivity {


    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.cattle_bei_tv)
    TextView cattleBeiTv;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_property;
    }

    @Override
    protected void initView(View contentView) {
        EventBus.getDefault().register(this);
        initLeftTv("", "我的资产", R.mipmap.ic_back);
        UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
        balanceTv.setText(userBean.fdBalance);
        // Concatenating with an empty string turns fdIntegral into text before it reaches setText.
        cattleBeiTv.setText(userBean.fdIntegral + "");
        findViewById(R.id.cattle_bei_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(IntegralSubsidiaryActivity.class);
            }
        });
    }

    @OnClick(R.id.balance_layout)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, BalanceActivity.class);
        // BalanceActivity receives the balance as the trimmed text shown on screen, under
        // ExtraAction.BALANCE.
        intent.putExtra(ExtraAction.BALANCE,balanceTv.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This overload takes a FinishEven, so the finish() call inside goes to the no-argument
     * Activity method and does not call itself again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishEven finishEven) {
        finish();
    }
}
