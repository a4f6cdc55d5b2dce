/*
 * Sends free-text feedback with the stored user id through UserAPI.opinion. The screen closes
 * after the request succeeds, and empty or blank text is rejected with a toast before anything is
 * sent.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.content_et)
    EditText contentEt;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "提交", R.mipmap.ic_back);
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        // Trimming makes input of only spaces count as empty, so it is rejected by the check
        // below.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toastMsg("请输入内容");
            return;
        }
        UserAPI.opinion(this, SPUtils.getInstance(this).getString("userId"), content, new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                toastMsg();
                finish();
            }
        });
    }
}
