/*
 * Collects a new bank card. Province, city and bank are each chosen in SelectAreaActivity, which
 * is launched for a result with a WITHDRAW_CITY mode of 1, 2 or 3. The CommonItemsBean it returns
 * under the "area" extra is kept in a field and shown in its TextView, while branch, account name
 * and card number are typed in. On confirm, every field is checked in screen order, the values go
 * to UserAPI.bankCardAdd, and success closes the screen with RESULT_OK.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;

/**
 * def 添加银行卡.
 */

public class AddBankCardActivity extends BaseActivity {
    /**
     * Selections returned by the pickers. Each is null until its picker returns RESULT_OK, and
     * cityBean goes back to null whenever a new province arrives.
     */
    private CommonItemsBean provinceBean;
    private CommonItemsBean cityBean;
    private CommonItemsBean bankBean;


    @BindView(R.id.opening_bank_province_tv)
    TextView openingBankProvinceTv;
    @BindView(R.id.opening_bank_city_tv)
    TextView openingBankCityTv;
    @BindView(R.id.opening_bank_tv)
    TextView openingBankTv;
    @BindView(R.id.bank_branch_et)
    EditText bankBranchEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.card_number_et)
    EditText cardNumberEt;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "添加银行", R.mipmap.ic_back);
    }

    @OnClick({R.id.opening_bank_province_tv, R.id.opening_bank_city_tv, R.id.opening_bank_tv, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.opening_bank_province_tv:
                Intent intent = new Intent(mContext, SelectAreaActivity.class);
                intent.putExtra(ExtraAction.WITHDRAW_CITY, 1);
                startActivityForResult(intent, ActivityRequestCode.PROVINCE_CODE);
                break;
            case R.id.opening_bank_city_tv:
                // The city picker is sent the province's fdId, so it cannot open before a province
                // has been chosen.
                if (provinceBean == null) {
                    toastMsg("请先选择开户省");
                    return;
                }
                Intent intent2 = new Intent(mContext, SelectAreaActivity.class);
                intent2.putExtra(ExtraAction.WITHDRAW_CITY, 2);
                intent2.putExtra(ExtraAction.PROVINCE_ID, provinceBean.fdId);
                startActivityForResult(intent2, ActivityRequestCode.CITY_CODE);
                break;
            case R.id.opening_bank_tv:
                Intent intent3 = new Intent(mContext, SelectAreaActivity.class);
                intent3.putExtra(ExtraAction.WITHDRAW_CITY, 3);
                startActivityForResult(intent3, ActivityRequestCode.BANK_CODE);
                break;
            case R.id.confirm_tv:
                // Checks run in screen order and stop at the first gap, so the user sees one toast
                // naming the first missing field.
                if (provinceBean == null) {
                    toastMsg("请选择开户省");
                    return;
                }
                if (cityBean == null) {
                    toastMsg("请选择开户市");
                    return;
                }
                if (bankBean == null) {
                    toastMsg("请选择开户银行");
                    return;
                }
                // Inputs are trimmed, so a field holding only spaces counts as empty and fails the
                // checks below.
                String bankBranch = bankBranchEt.getText().toString().trim();
                String name = nameEt.getText().toString().trim();
                String cardNumber = cardNumberEt.getText().toString().trim();
                if (TextUtils.isEmpty(bankBranch)) {
                    toastMsg("请输入开户行支行");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    toastMsg("请输入账户");
                    return;
                }
                if (TextUtils.isEmpty(cardNumber)) {
                    toastMsg("请输入银行卡号");
                    return;
                }
                // Province and city are sent by fdName only, while the bank is sent both by fdName
                // and by fdId; the DialogCallback gets this activity as its context.
                UserAPI.bankCardAdd(this, provinceBean.fdName, cityBean.fdName, bankBean.fdName, bankBranch, cardNumber, name, bankBean.fdId, new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        toastMsg();
                        // RESULT_OK lets BankCardActivity, which starts this screen for
                        // BANK_LIST_CODE, fetch its card list again.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the earlier choice. Picking a new province clears the chosen
        // city.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequestCode.PROVINCE_CODE) {
                provinceBean = data.getParcelableExtra("area");
                openingBankProvinceTv.setText(provinceBean.fdName);
                cityBean = null;
                openingBankCityTv.setText("");
            } else if (requestCode == ActivityRequestCode.CITY_CODE) {
                cityBean = data.getParcelableExtra("area");
                openingBankCityTv.setText(cityBean.fdName);
            } else if (requestCode == ActivityRequestCode.BANK_CODE) {
                bankBean = data.getParcelableExtra("area");
                openingBankTv.setText(bankBean.fdName);
            }
        }
    }
}
