/*
 * Lets the user rate and review an item that arrives as a CommonItemsBean extra in the launching
 * Intent. initView shows the item's picture and seller name. The confirm button requires non-empty
 * text and then sends the item's fdId, the text, the rating and the stored user id to
 * PortAPI.reply. The screen closes after a success toast.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

/**
 * 评价
 */

public class EvaluateActivity extends BaseActivity {


    @BindView(R.id.image_iv)
    ImageView imageIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.evaluate_rb)
    RatingBar evaluateRb;
    @BindView(R.id.desc_et)
    EditText descEt;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    /**
     * The item under review, read from the Intent in initView; it stays null when the extra is
     * absent, and in that case the picture and name are not filled in.
     */
    private CommonItemsBean item;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "评价", R.mipmap.ic_back);
        item = getIntent().getParcelableExtra(ExtraAction.COMMONITEMSBEAN_ITEM);
        if (item != null) {
            // The placeholder image shows until Glide has loaded fdPicUrl.
            Glide.with(mContext).load(item.fdPicUrl).placeholder(R.mipmap.allmorentu).into(imageIv);
            nameTv.setText(item.fdSellerName);
        }
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        String desc = descEt.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            toastMsg("请输入评价内容");
            return;
        }
        // The float rating becomes a string through concatenation, so three and a half stars is
        // sent as "3.5" and four stars as "4.0".
        PortAPI.reply("reply", item.fdId, desc, evaluateRb.getRating() + "", SPUtils.getInstance(mContext).getString("userId"), new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                toastMsg("评价成功");
                finish();
            }
        });
    }
}
