/*
 * Starts the card purchase. The user picks a city, the server names the serving company and fee,
 * and confirm routes by the user's profile. City choice goes through SelectAreaActivity for a
 * result; onActivityResult stores the area, clears the previous company and fee, and refills them
 * from getServiceCompany. Confirm needs both a city and a company. Without a car, it opens
 * PerfectInformationActivity; without an ID on file, it opens PurchaseActivity for a result;
 * otherwise it orders directly with buyCard and opens PayActivity. A direct order, or a RESULT_OK
 * from PurchaseActivity, closes this screen.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class PurchaseCardActivity extends BaseActivity {

    @BindView(R.id.service_length_tv)
    TextView serviceLengthTv;
    @BindView(R.id.card_fee_tv)
    TextView cardFeeTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    /**
     * itemsBean is set as soon as a city returns, but fdCompanyId only once the server answers, so
     * confirm stays blocked between the two.
     */
    private CommonItemsBean itemsBean;
    private String fdCompanyId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_purchase_card;
    }

    @Override
    protected void initView(View view) {
        initLeftTv("", "购卡", R.mipmap.ic_back);
    }

    @OnClick({R.id.confirm_tv, R.id.city_layout, R.id.card_fee_layout, R.id.service_length_layout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (itemsBean == null || TextUtils.isEmpty(fdCompanyId)) {
                    toastMsg("请选择有服务的城市");
                    return;
                }
                // After PerfectInformationActivity this screen stays open; that screen sets hasCar
                // on App's userBean, so the next confirm takes the other branch.
                if (!App.getInstance().getUserBean().hasCar) {
                    jumpToActivity(PerfectInformationActivity.class);
                } else {
                    if (!App.getInstance().getUserBean().hasIdCard) {
                        Intent intent = new Intent(this, PurchaseActivity.class);
                        intent.putExtra("fdCompanyId", fdCompanyId);
                        // The displayed fee travels as the price, which PurchaseActivity uses when
                        // the server returns no msg.
                        intent.putExtra("price", cardFeeTv.getText().toString());
                        startActivityForResult(intent, ActivityRequestCode.CARD_CODE);
                    } else {
                        // Name, ID number and sex are sent empty; this branch is reached only when
                        // hasIdCard is set.
                        UserAPI.buyCard(this, fdCompanyId, "", "", "",
                                (App.getInstance().getUserBean() == null ? "" : App.getInstance().getUserBean().fdNickName)
                                , new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                                        String msg = response.body().data.get("msg");
                                        String fdAmount = response.body().data.get("fdAmount");
                                        Intent intent = new Intent(mContext, PayActivity.class);
                                        // Same rule as in PurchaseActivity: with no msg the shown
                                        // fee, e.g. "100", is charged; a msg is shown, and
                                        // fdAmount becomes the price.
                                        if (TextUtils.isEmpty(msg)) {
                                            intent.putExtra("price", cardFeeTv.getText().toString());
                                        } else {
                                            intent.putExtra("price", fdAmount);
                                            toastMsg(msg);
                                        }
                                        intent.putExtra("orderType", "buy_card");
                                        intent.putExtra("orderId", response.body().data.get("orderId"));
                                        startActivity(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                    }
                }

                break;
            case R.id.city_layout:
                Intent intent = new Intent(this, SelectAreaActivity.class);
                startActivityForResult(intent, ActivityRequestCode.CITY_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the chosen city, company and fee untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequestCode.CITY_CODE) {
                // The picker returns the area as a Parcelable extra named "area", whose fdId is
                // used for the company lookup.
                itemsBean = data.getParcelableExtra("area");
                cityTv.setText(itemsBean.fdName);
                // The last city's company and fee go until this city's company has answered.
                fdCompanyId = null;
                cardFeeTv.setText("");
                PortAPI.getServiceCompany("getServiceCompany", itemsBean.fdId, new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                        String fdDistrict = response.body().data.get("fdDistrict");
                        fdCompanyId = response.body().data.get("fdCompanyId");
                        String fdPrice = response.body().data.get("fdPrice");
                        // The city label is replaced by the server's district name, so the shown
                        // text can differ from the picked area's fdName.
                        cityTv.setText(fdDistrict);
                        cardFeeTv.setText(fdPrice);
                    }
                });

            } else if (requestCode == ActivityRequestCode.CARD_CODE) {
                // PurchaseActivity returns RESULT_OK only after starting payment, so this screen
                // closes behind it.
                finish();
            }
        }
    }
}
