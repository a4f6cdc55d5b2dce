/*
 * Settings screen that shows the app cache size and offers cache clearing and logout behind
 * confirmation dialogs. It also opens the advanced settings, feedback, issue-list and web pages.
 * initView fills the cache label and shows the logout entry only when a non-empty "token" is
 * stored in shared preferences. Logging out calls the server first, and only on success clears the
 * stored session and the in-memory user before moving to the login screen.
 */
package com.android.richcow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.DataCleanManager;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.cache_tv) TextView cacheTv;

    @Override protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override protected void initView(View contentView) {
        initLeftTv("", "设置", R.mipmap.ic_back);
        try {
            // An error while reading the size is caught and printed, and the label then keeps its
            // layout text.
            cacheTv.setText(DataCleanManager.getCacheSize(mContext.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored token is the sign of a logged-in user, so without one the logout entry is
        // hidden.
        if (TextUtils.isEmpty(SPUtils.getInstance(mContext).getString("token"))) {
            findViewById(R.id.sz_tc_tv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sz_tc_tv).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({
        R.id.sz_gjsz_tv, R.id.sz_yj_tv, R.id.sz_wt_tv, R.id.wod_jifenmingxi_tv, R.id.cache_layout,
        R.id.sz_tc_tv, R.id.tv_about
    }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sz_gjsz_tv:
                Intent intent = new Intent(this, AdvancedSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.sz_yj_tv:
                Intent yjIntent = new Intent(this, FeedbackActivity.class);
                startActivity(yjIntent);
                break;
            case R.id.sz_wt_tv:
                Intent wtIntent = new Intent(this, IssueListActivity.class);
                startActivity(wtIntent);
                break;
            case R.id.wod_jifenmingxi_tv:
                Intent webIntent = new Intent(this, WebViewActivity.class);
                // Opens the web view with type 0 and a fixed page address.
                webIntent.putExtra(ExtraAction.WEBVIEW_TYPE, 0);
                webIntent.putExtra(ExtraAction.URL, "https://api.shop.example/about");
                startActivity(webIntent);
                break;
            case R.id.cache_layout:
                // The negative button has no listener, so cancelling just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("确定是否清除缓存？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletes the cache directory contents first and then reads the size
                            // again, so the label shows what is left.
                            DataCleanManager.deleteFolderFile(
                                mContext.getCacheDir().toString(), true);
                            try {
                                cacheTv.setText(DataCleanManager.getCacheSize(mContext.getCacheDir()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
                break;
            case R.id.sz_tc_tv:
                new AlertDialog.Builder(mContext).setMessage("确定是否退出登录？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request sends the stored userId. The local session is cleared
                            // only in onSuccess, so a failed request leaves the user logged in.
                            UserAPI.logout(this,
                                SPUtils.getInstance(getApplicationContext())
                                    .getString("userId"),
                                new DialogCallback<LzyResponse<Object>>(SettingActivity.this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<Object>> response) {
                                        // Setting token, userId and userInfo to empty strings
                                        // makes the token check in initView treat the user as
                                        // logged out next time. userBean is nulled so the
                                        // in-memory copy agrees.
                                        SPUtils.getInstance(App.getInstance())
                                            .putString("token", "");
                                        SPUtils.getInstance(App.getInstance())
                                            .putString("userId", "");
                                        SPUtils.getInstance(App.getInstance())
                                            .putString("userInfo", "");
                                        App.getInstance().userBean = null;
                                        // Opens the login screen and finishes this one, so back
                                        // does not return to settings.
                                        jumpToActivity(LoginActivity.class);
                                        finish();
                                    }
                                });
                        }
                    })
                    .show();
                break;
        }
    }
}
