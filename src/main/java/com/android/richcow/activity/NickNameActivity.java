/*
 * Sends a trimmed, non-empty nickname to the server. After a successful response, it writes the
 * new name to the "userInfo" preference JSON, replaces App's userBean and posts the plain String
 * on EventBus. The screen closes only after a successful response, so a failed request leaves the
 * user here with the typed text intact.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.KeyboardUtils;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.widget.ClearEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname. The field is prefilled from ExtraAction.NICK_NAME and sent to the server on the
 * right-hand "确认" action.
 */
public class NickNameActivity extends BaseActivity {


    @BindView(R.id.nickname_et)
    ClearEditText nicknameEt;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "昵称", R.mipmap.ic_back);
        initRight("确认", 0);
        nicknameEt.setText(getIntent().getStringExtra(ExtraAction.NICK_NAME));
    }

    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        // Trimming comes first, so input made only of spaces counts as empty and shows the toast
        // without sending a request.
        final String nickname = nicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            toastMsg("请输入昵称");
        } else {
            PortAPI.updateUserNickName(this, nickname, new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                    // The stored record is read back and saved whole, so the other cached fields
                    // are kept and only fdNickName changes.
                    UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
                    if (!TextUtils.isEmpty(nickname)) {
                        userBean.fdNickName = nickname;
                    }
                    App.getInstance().userBean = userBean;
                    SPUtils.getInstance(mContext).putString("userInfo", GsonUtil.toJson(userBean));

                    // The nickname is posted as a bare String event, so any subscriber that takes
                    // a String receives it.
                    EventBus.getDefault().post(nickname);
                    NickNameActivity.this.finish();
                }
            });

            // The keyboard is hidden as soon as the request is sent, without waiting for its
            // result.
            KeyboardUtils.hideSoftInput(this);
        }
    }
}
