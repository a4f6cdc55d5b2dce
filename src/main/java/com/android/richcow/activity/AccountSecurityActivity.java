/*
 * Account security menu that opens ChangePwdActivity from either of two rows and passes PWD_TYPE
 * so one screen serves both: 0 from the login password row, 1 from the payment password row.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.constant.ExtraAction;

/**
 * def 账户安全.
 */

public class AccountSecurityActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "账户安全", R.mipmap.ic_back);
    }

    @OnClick({R.id.login_pwd_tv, R.id.pay_pwd_tv})
    public void onViewClicked(View view) {
        // The two branches differ only in the PWD_TYPE value; any other clicked id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.login_pwd_tv:
                Intent intent = new Intent(this, ChangePwdActivity.class);
                intent.putExtra(ExtraAction.PWD_TYPE, 0);
                startActivity(intent);
                break;
            case R.id.pay_pwd_tv:
                Intent intent1 = new Intent(this, ChangePwdActivity.class);
                intent1.putExtra(ExtraAction.PWD_TYPE, 1);
                startActivity(intent1);
                break;
        }
    }
}
