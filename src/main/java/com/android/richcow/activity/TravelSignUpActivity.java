/*
 * Collects a traveller's name, ID card number and phone for the product id passed as TRAVEL_ID,
 * then sends them with the shown deposit to PortAPI.travelApply. onViewClicked is bound to the
 * confirm button. On success it opens PayActivity with the deposit as the price and the new order
 * id, and closes itself.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * @说明 旅游报名页
 */
public class TravelSignUpActivity extends BaseActivity {
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.id_card_et)
    EditText idCardEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.deposit_tv)
    TextView depositTv;
    @BindView(R.id.card_fee_layout)
    RelativeLayout cardFeeLayout;

    private String fdId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_travel_sign_up;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "旅游报名", R.mipmap.ic_back);
        fdId = getIntent().getStringExtra(ExtraAction.TRAVEL_ID);

    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        final String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // Read from a TextView, not an input field; it is not validated and is passed both to the
        // request and to payment as the price.
        final String deposit = depositTv.getText().toString().trim();
        // Fields are checked in the order name, ID card, phone; only the first empty one is
        // reported, and no request is sent. Only emptiness after trimming is checked, not format.
        if (TextUtils.isEmpty(name)) {
            toastMsg("请输入姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            toastMsg("请输入身份证");
        } else if (TextUtils.isEmpty(phone)) {
            toastMsg("请输入手机");
        } else {
            PortAPI.travelApply(this, fdId, name, idCard, phone, deposit, new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("price", deposit);
                    intent.putExtra("orderType", "trip_deposit");
                    // The order id is looked up in the response map; if the key is absent, the
                    // extra is null.
                    intent.putExtra("orderId", response.body().data.get("orderId"));
                    startActivity(intent);
                    // Setting RESULT_OK and then calling finish removes the form from the back
                    // stack, so leaving PayActivity does not return to it.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
