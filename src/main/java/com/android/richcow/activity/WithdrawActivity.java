/*
 * Lets the user withdraw money to a chosen bank card. The caller passes in the balance, which is
 * shown on screen. The card, the opening bank's province and the bank are picked in other screens
 * and come back through onActivityResult. The confirm button checks the form and sends an
 * encashment request, and on success the screen closes and posts a FinishEven on the default
 * EventBus.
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
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.FinishEven;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.bank_card_tv)
    TextView bankCardTv;
    /**
     * Balance string taken from the launching intent's BALANCE extra; it is only used to fill the
     * amount label.
     */
    private String balance;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.card_number_et)
    EditText cardNumberEt;
    @BindView(R.id.opening_bank_province_tv)
    TextView openingBankProvinceTv;
    @BindView(R.id.opening_bank_city_tv)
    TextView openingBankCityTv;
    @BindView(R.id.opening_bank_tv)
    TextView openingBankTv;
    @BindView(R.id.bank_branch_et)
    EditText bankBranchEt;
    @BindView(R.id.cash_withdrawal_amount_et)
    EditText cashWithdrawalAmountEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    /**
     * Card returned by BankCardActivity; it stays null until a card is picked, and confirm refuses
     * to submit while it is null.
     */
    private CommonItemsBean bankBean;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView(View contentView) {
        balance = getIntent().getStringExtra(ExtraAction.BALANCE);
        moneyTv.setText(getString(R.string.price_forrmat, balance));
    }

    @OnClick({R.id.opening_bank_province_tv, R.id.opening_bank_tv, R.id.opening_bank_city_tv, R.id.confirm_tv, R.id.bank_card_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bank_card_tv:
                Intent intent = new Intent(this, BankCardActivity.class);
                // Flags the card screen for selection; the chosen card comes back as a
                // COMMONITEMSBEAN_ITEM extra under CARD_CODE.
                intent.putExtra(ExtraAction.IS_BANK_SELECT, true);
                startActivityForResult(intent, ActivityRequestCode.CARD_CODE);
                break;
            case R.id.opening_bank_province_tv:
                Intent intent0 = new Intent(mContext, SelectAreaActivity.class);
                // The same area picker serves both province and bank; only the WITHDRAW_CITY value
                // (1 here, 3 for the bank) and the request code differ, and the request code is
                // what onActivityResult uses to tell the two results apart.
                intent0.putExtra(ExtraAction.WITHDRAW_CITY, 1);
                startActivityForResult(intent0, ActivityRequestCode.PROVINCE_CODE);
                break;
            case R.id.opening_bank_tv:
                Intent intent1 = new Intent(mContext, SelectAreaActivity.class);
                intent1.putExtra(ExtraAction.WITHDRAW_CITY, 3);
                startActivityForResult(intent1, ActivityRequestCode.BANK_CODE);
                break;
            case R.id.confirm_tv:
                // Checks run in the order card, amount, password; the first one that fails shows a
                // toast and returns, so no request is sent.
                if (bankBean == null) {
                    toastMsg("请选择银行卡");
                    return;
                }

                String name = nameEt.getText().toString().trim();
                String bankNumber = cardNumberEt.getText().toString().trim();
                String cashWithdrawalAmount = cashWithdrawalAmountEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(cashWithdrawalAmount)) {
                    toastMsg("请输入提现金额");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    toastMsg("请输入密码");
                    return;
                }
                // The amount goes out as the trimmed text exactly as typed, together with the
                // selected card's id and the password.
                PortAPI.encashment("encashment", bankBean.id, cashWithdrawalAmount, pwd, new DialogCallback<LzyResponse<LinkedTreeMap<String, String>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<LinkedTreeMap<String, String>>> response) {
                        toastMsg();
                        // The screen finishes first, then the event is posted so other FinishEven
                        // subscribers can respond to the completed withdrawal.
                        finish();
                        EventBus.getDefault().post(new FinishEven());
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the current selection stays as it was; only RESULT_OK
        // results are read.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequestCode.CARD_CODE) {
                // A new pick replaces any earlier card; the label shows that card's accoutName.
                bankBean = data.getParcelableExtra(ExtraAction.COMMONITEMSBEAN_ITEM);
                bankCardTv.setText(bankBean.accoutName);

            } else if (requestCode == ActivityRequestCode.PROVINCE_CODE) {
                // Both area results arrive under the "area" extra, and the label shows the item's
                // fdName.
                openingBankProvinceTv.setText(((CommonItemsBean) data.getParcelableExtra("area")).fdName);
            } else if (requestCode == ActivityRequestCode.BANK_CODE) {
                openingBankTv.setText(((CommonItemsBean) data.getParcelableExtra("area")).fdName);
            }
        }
    }
}
