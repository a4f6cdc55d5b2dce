/*
 * Collects the buyer's name, ID number and sex for a card purchase, places the order with
 * UserAPI.buyCard and hands off to PayActivity. The company id and listed price come in as intent
 * extras from the caller, and the sex row is filled from an action sheet. After a successful
 * order, it opens payment, returns RESULT_OK so the caller can close as well, and finishes.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class PurchaseActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.code_et)
    EditText codeEt;
    /**
     * Both are read from extras in initView and are null if the caller did not supply them; price
     * is the listed fee, used only when the server sends no message.
     */
    private String fdCompanyId;
    private String price;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void initView(View view) {
        initLeftTv("", "购卡", R.mipmap.ic_back);
        fdCompanyId = getIntent().getStringExtra("fdCompanyId");
        price = getIntent().getStringExtra("price");
    }

    @OnClick({R.id.confirm_tv, R.id.sex_layout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // Values are taken as typed, without trimming; only name and ID number are
                // required before the order goes out.
                String name = nameEt.getText().toString();
                String idcard = idcardEt.getText().toString();
                String code = codeEt.getText().toString();
                String sex = sexTv.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toastMsg("请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(idcard)) {
                    toastMsg("请输入身份证");
                    return;
                }
                UserAPI.buyCard(this, fdCompanyId, name, idcard, sex,
                        (App.getInstance().getUserBean() == null ? "" : App.getInstance().getUserBean().fdNickName), new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                                String msg = response.body().data.get("msg");
                                String fdAmount = response.body().data.get("fdAmount");
                                Intent intent = new Intent(mContext, PayActivity.class);
                                // An empty msg keeps the listed price from the caller; a non-empty
                                // msg is shown and the server's fdAmount becomes the price, e.g. a
                                // msg with fdAmount "80" opens payment at "80".
                                if (TextUtils.isEmpty(msg)) {
                                    intent.putExtra("price", price);
                                } else {
                                    intent.putExtra("price", fdAmount);
                                    toastMsg(msg);
                                }
                                intent.putExtra("orderType", "buy_card");
                                intent.putExtra("orderId", response.body().data.get("orderId"));
                                startActivity(intent);
                                // RESULT_OK reaches PurchaseCardActivity's CARD_CODE branch, which
                                // finishes that screen too, so leaving payment does not return to
                                // the purchase flow.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

                break;
            case R.id.sex_layout:
                showSexActionSheet();
                break;
        }
    }

    private void showSexActionSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the order of the sheet's titles; cancelling leaves the current text
        // unchanged.
        switch (index) {
            case 0:
                sexTv.setText("男");
                break;
            case 1:
                sexTv.setText("女");
                break;
        }

    }
}
