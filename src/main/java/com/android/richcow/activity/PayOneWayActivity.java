/*
 * Records a store consumption for the logged-in user and pays it through a cashier library, by
 * Alipay or WeChat Pay. Confirm saves the amount on the server, which returns orderId, and then a
 * sheet asks for the payment channel. The chosen channel requests a signed order, copies its
 * fields into a map and passes it to YQPayApi.doPay. Alipay success opens a web page for request
 * code 2000. When that page returns, the user is asked whether payment went through, and a state
 * query is built from the saved aliMap and outtradeno. orderId, aliMap and outtradeno are shared
 * fields, so each must be set before the step that reads it.
 */
package com.android.richcow.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.activity.pay.PayWebViewActivity;
import com.android.richcow.api.PortAPI;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.PayBean;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.baoyz.actionsheet.ActionSheet;
import com.norrovan.yqpay.IYQPayCallback;
import com.norrovan.yqpay.YQPay;
import com.norrovan.yqpay.YQPayApi;
import com.norrovan.yqpay.util.MsgUtil;
import com.norrovan.yqpay.util.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the ActionSheet listener so that the payment-channel choice arrives in
 * onOtherButtonClick.
 */
public class PayOneWayActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.license_plate_number_tv)
    TextView licensePlateNumberTv;
    @BindView(R.id.monetary_et)
    EditText monetaryEt;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    /**
     * Read from the launching intent in initView and sent with every saveConsumption call.
     */
    private String storeId;
    private String monetary;
    /**
     * Set by the saveConsumption response and sent as the order id of both unified-order requests;
     * a new confirm replaces it.
     */
    public String orderId;
    /**
     * Kept as a field rather than a local because doQueryState clones it after the web page
     * returns; it is only filled on the Alipay path.
     */
    private HashMap<String, String> aliMap;
    /**
     * Taken from the OuterTradeNo of a successful Alipay doPay result; shown in the confirm dialog
     * and sent as OrderTrxId in the state query.
     */
    public String outtradeno;//外部交易流水号

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay_one_way;
    }

    @Override
    protected void initView(View mContentView) {
        initLeftTv("", "牛沃网", R.mipmap.ic_back);
        storeId = getIntent().getStringExtra(ExtraAction.STORE_ID);
        // Fills the phone field from fdCode; onViewClicked refuses to proceed while that field is
        // empty, so payment is blocked until this request succeeds.
        UserAPI.userInfo(this, SPUtils.getInstance(mContext).getString("userId"), new DialogCallback<LzyResponse<UserBean>>(PayOneWayActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<UserBean>> response) {
                phoneTv.setText(response.body().data.fdCode);
                licensePlateNumberTv.setText(response.body().data.fdCarNo);
            }
        });
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        // Trimmed but not parsed here, so " 12.50 " is sent as "12.50" and any non-empty text
        // passes this check.
        monetary = monetaryEt.getText().toString().trim();
        String phone = phoneTv.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastMsg("获取个人信息失败,请重新获取...");
            return;
        }
        if (TextUtils.isEmpty(monetary)) {
            toastMsg("请输入消费金额");
        } else {
            // Password and verification code go as empty strings because this screen pays by
            // amount only; the pay type is forwarded unchanged from the intent.
            PortAPI.saveConsumption(this, storeId, SPUtils.getInstance(mContext).getString("userId"), monetary, "", "", getIntent().getStringExtra(ExtraAction.PAY_TYPE), new DialogCallback<LzyResponse<Map<String, String>>>(PayOneWayActivity.this) {
                @Override
                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                    // orderId must be stored before the sheet appears, since both sheet buttons
                    // send it to unifiedordery.
                    orderId = response.body().data.get("orderId");
                    showActionSheet();
                }
            });
        }
    }

    private void showActionSheet() {
        // Applied to the activity before the builder runs, so the sheet is created under this
        // style.
        this.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("支付宝支付", "微信支付")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Nothing happens on dismiss or cancel; orderId stays set, and a later confirm tap saves a new
     * consumption and overwrites it.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index follows the order of setOtherButtonTitles: 0 is Alipay and 1 is WeChat Pay.
        switch (index) {
            case 0://支付宝支付
                // The amount is read from the input field again at the moment of choice, not from
                // the monetary field.
                PortAPI.unifiedordery("unifiedordery", "mem_consumption", orderId, monetaryEt.getText().toString().trim(), "ALIPAY", new DialogCallback<LzyResponse<PayBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<PayBean>> response) {
                        // A fresh map replaces aliMap for each Alipay order, so a later state
                        // query always reuses the latest signed order. Keys are the PayBean field
                        // names, including Sign, passed through unchanged.
                        aliMap = new HashMap<>();
                        aliMap.put("Version", response.body().data.Version);
                        aliMap.put("TradeDate", response.body().data.TradeDate);
                        aliMap.put("TradeTime", response.body().data.TradeTime);
                        aliMap.put("PartnerId", response.body().data.PartnerId);
                        aliMap.put("InputCharset", response.body().data.InputCharset);
                        aliMap.put("OrderStartTime", response.body().data.OrderStartTime);
                        aliMap.put("MchId", response.body().data.MchId);
                        aliMap.put("DeviceType", response.body().data.DeviceType);
                        aliMap.put("SpbillCreateIp", response.body().data.SpbillCreateIp);
                        aliMap.put("SignType", response.body().data.SignType);
                        aliMap.put("Sign", response.body().data.Sign);
                        aliMap.put("TradeAmount", response.body().data.TradeAmount);
                        aliMap.put("GoodsName", response.body().data.GoodsName);
                        aliMap.put("Subject", response.body().data.Subject);
                        aliMap.put("OutTradeNo", response.body().data.OutTradeNo);
                        aliMap.put("TradeType", response.body().data.TradeType);
                        aliMap.put("BankCode", response.body().data.BankCode);
                        aliMap.put("NotifyUrl", response.body().data.NotifyUrl);
                        aliMap.put("AppId", response.body().data.AppId);
                        aliMap.put("PAY_KEY", response.body().data.PAY_KEY);

                        do_alipay(aliMap);
                    }
                });
                break;
            case 1://微信支付
                PortAPI.unifiedordery("unifiedordery", "mem_consumption", orderId, monetaryEt.getText().toString().trim(), "WXPAY", new DialogCallback<LzyResponse<PayBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<PayBean>> response) {
                        // Same copy as the Alipay branch, plus the Service key; the map stays
                        // local because nothing queries state after WeChat Pay.
                        HashMap<String, String> wxMap = new HashMap<>();
                        wxMap.put("Version", response.body().data.Version);
                        wxMap.put("TradeDate", response.body().data.TradeDate);
                        wxMap.put("TradeTime", response.body().data.TradeTime);
                        wxMap.put("PartnerId", response.body().data.PartnerId);
                        wxMap.put("InputCharset", response.body().data.InputCharset);
                        wxMap.put("OrderStartTime", response.body().data.OrderStartTime);
                        wxMap.put("MchId", response.body().data.MchId);
                        wxMap.put("DeviceType", response.body().data.DeviceType);
                        wxMap.put("SpbillCreateIp", response.body().data.SpbillCreateIp);
                        wxMap.put("Service", response.body().data.Service);
                        wxMap.put("SignType", response.body().data.SignType);
                        wxMap.put("Sign", response.body().data.Sign);
                        wxMap.put("TradeAmount", response.body().data.TradeAmount);
                        wxMap.put("GoodsName", response.body().data.GoodsName);
                        wxMap.put("Subject", response.body().data.Subject);
                        wxMap.put("OutTradeNo", response.body().data.OutTradeNo);
                        wxMap.put("TradeType", response.body().data.TradeType);
                        wxMap.put("BankCode", response.body().data.BankCode);
                        wxMap.put("NotifyUrl", response.body().data.NotifyUrl);
                        wxMap.put("AppId", response.body().data.AppId);
                        wxMap.put("PAY_KEY", response.body().data.PAY_KEY);
                        do_wxpay(wxMap);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 is the request code given to PayWebViewActivity. resultCode is ignored, so the
        // confirm dialog appears however the web page was closed.
        if (2000 == requestCode) {
            showConfirmDialog();
        }
    }

    /**
     * 支付宝支付
     * @param aliMap
     */
    public void do_alipay(HashMap<String, String> aliMap) {
        // The result is handled inside runOnUiThread, so the toasts and the web-page start run on
        // the main thread whichever thread calls back.
        YQPayApi.doPay(PayOneWayActivity.this, aliMap, new IYQPayCallback() {
            @Override
            public void payResult(final String status,
                                  final String message) {
                PayOneWayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = message;
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + message);
                        // A null or empty status means no prepaid order was obtained.
                        if (status == null || "".equals(status)) {
                            Toast.makeText(PayOneWayActivity.this, "获取预付订单失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // For "failed", message is an error code mapped to readable text. An
                            // unknown code, for example "timeout", is shown as-is because msg
                            // starts as message.
                            if ("failed".equals(status)) {
                                if ("no_param".equals(message)) {
                                    msg = "调用收银台时没有传递参数";
                                } else if ("server_no_param".equals(message)) {
                                    msg = "订单生成失败";
                                } else if ("HttpStatusException".equals(message)) {
                                    msg = "网络连接异常";
                                } else if ("IOException".equals(message)) {
                                    msg = "网络读取异常";
                                } else if ("noNetwork".equals(message)) {
                                    msg = "无访问网络";
                                } else if ("dataError".equals(message)) {
                                    msg = "数据解析错误";
                                } else if ("cancel_pay".equals(message)) {
                                    msg = "取消支付";
                                } else if ("failed_pay".equals(message)) {
                                    msg = "支付失败";
                                } else if ("processed_pay".equals(message)) {
                                    msg = "正在处理中";
                                }
                                Toast.makeText(PayOneWayActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else if ("success".equals(status)) {
                                // On success, message is JSON. OuterTradeNo is kept for the later
                                // query, and PayInfo is loaded in the web page with request code
                                // 2000.
                                Toast.makeText(PayOneWayActivity.this, "下单成功！", Toast.LENGTH_SHORT).show();
                                Gson gson = new Gson();
                                // Gson fills a raw HashMap here, so JSON string values come back
                                // as Strings, and get("OuterTradeNo") returns null if the key is
                                // absent.
                                HashMap<String, String> respMap = gson.fromJson(message, HashMap.class);
                                outtradeno = respMap.get("OuterTradeNo");
                                MsgUtil.showDebugLog("WJDemo", "outtradeno" + outtradeno);
                                String payContent = respMap.get("PayInfo");
                                PayWebViewActivity.startActionForResult(PayOneWayActivity.this, payContent, 2000);
                            } else {
                                // Any other status also carries JSON, and only its RetMap entry is
                                // shown.
                                Gson gson = new Gson();
                                HashMap<String, String> respMap = gson.fromJson(message, HashMap.class);
                                Toast.makeText(PayOneWayActivity.this, respMap.get("RetMap"), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }
        });


    }

    private void showConfirmDialog() {
        // With outtradeno "A1" the dialog reads "订单A1" followed by the warning line; with null it
        // shows "订单null".
        String message = "订单" + outtradeno + "\n请根据支付的情况点击下方按钮，请不要重复支付。";
        // "未支付" only closes the dialog; "支付成功" also asks the server for the real state instead of
        // trusting the tap.
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setNegativeButton("未支付", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("支付成功", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doQueryState();
            }
        }).show();
    }

    private void doQueryState() {
        // Cloned so that the overrides below leave aliMap intact for a repeated query;
        // HashMap.clone is shallow, but String values are immutable. Version, the merchant fields
        // and Sign are kept, TrxId gets a new id, OrderTrxId points at the paid order, and
        // TradeType becomes "pay_order".
        HashMap<String, String> queryMap = (HashMap<String, String>) aliMap.clone();
        queryMap.put("TrxId", StringUtils.getOrderid());
        queryMap.put("OrderTrxId", outtradeno);
        queryMap.put("TradeType", "pay_order");
        // Cancelable so the user can leave if no answer comes; the callback also dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在获取支付结果...");
        dialog.setCancelable(true);
        YQPay pay = YQPay.getInstance(this);
        pay.queryState(queryMap, new IYQPayCallback() {

            @Override
            public void payResult(final String status, final String message) {
                PayOneWayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + message);
                        // A failed query shows the raw message. Otherwise message is parsed as
                        // JSON, "success" and "process" each get a toast, and any other status
                        // shows nothing.
                        if ("failed".equals(status)) {
                            Toast.makeText(PayOneWayActivity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Gson gson = new Gson();
                            Map desc = gson.fromJson(message, HashMap.class);
                            if ("success".equals(status)) {
                                Toast.makeText(PayOneWayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            } else if ("process".equals(status)) {
                                Toast.makeText(PayOneWayActivity.this, "处理中", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * WeChat Pay path: no web page follows. "success" and "process" are reported directly, and
     * outtradeno is not set here.
     */
    public void do_wxpay(HashMap<String, String> wxMap) {
        YQPayApi.doPay(PayOneWayActivity.this, wxMap, new IYQPayCallback() {
            @Override
            public void payResult(final String status,
                                  final String message) {
                PayOneWayActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String msg = message;
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + message);
                        if (status == null || "".equals(status)) {
                            Toast.makeText(PayOneWayActivity.this, "获取预付订单失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // The failure codes are mapped to text in msg, as in the Alipay path.
                            if ("failed".equals(status)) {
                                if ("no_param".equals(message)) {
                                    msg = "调用收银台时没有传递参数";
                                } else if ("server_no_param".equals(message)) {
                                    msg = "订单生成失败";
                                } else if ("HttpStatusException".equals(message)) {
                                    msg = "网络连接异常";
                                } else if ("IOException".equals(message)) {
                                    msg = "网络读取异常";
                                } else if ("noNetwork".equals(message)) {
                                    msg = "无访问网络";
                                } else if ("dataError".equals(message)) {
                                    msg = "数据解析错误";
                                } else if ("cancel_pay".equals(message)) {
                                    msg = "取消支付";
                                } else if ("failed_pay".equals(message)) {
                                    msg = "支付失败";
                                }
                            } else if ("success".equals(status)) {
                                Toast.makeText(PayOneWayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            } else if ("process".equals(status)) {
                                Toast.makeText(PayOneWayActivity.this, "处理中", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }
        });
    }
}
