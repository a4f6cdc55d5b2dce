/*
 * Runs the payment step for an order whose price, id and type arrive as intent extras. On confirm,
 * PortAPI.unifiedordery creates the order with a bank code chosen by zfbRb. The PayBean it returns
 * is copied into a string map that do_alipay or do_wxpay hands to YQPayApi.doPay. On the zfbRb
 * path, a successful doPay keeps outtradeno and opens PayWebViewActivity with request code 2000.
 * When that page returns, onActivityResult asks the user to confirm, and doQueryState checks the
 * state by reusing aliMap and outtradeno, so it depends on that earlier path having run.
 */
package com.android.richcow.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.activity.pay.PayWebViewActivity;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.PayBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.norrovan.yqpay.IYQPayCallback;
import com.norrovan.yqpay.YQPay;
import com.norrovan.yqpay.YQPayApi;
import com.norrovan.yqpay.util.MsgUtil;
import com.norrovan.yqpay.util.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.zfb_rb)
    RadioButton zfbRb;
    @BindView(R.id.weixin_rb)
    RadioButton weixinRb;
    @BindView(R.id.yinlian_rb)
    RadioButton yinlianRb;
    @BindView(R.id.withdraw_type_rg)
    RadioGroup withdrawTypeRg;
    /**
     * Raw string from the "price" extra, shown in moneyTv and sent unchanged to unifiedordery.
     */
    private String price;

    private String orderId;
    /**
     * Passed to unifiedordery and used in initView to pick subject and body text. Only "buy_card"
     * and "trip_deposit" change them; any other value leaves both as empty strings.
     */
    private String orderType;
    private String subject="";
    private String body="";
    private String description="";
    /**
     * Built only on the zfbRb path in onSuccess and kept as a field, because doQueryState clones
     * it as the base of its query map.
     */
    private HashMap<String, String> aliMap;

    /**
     * Set from "OuterTradeNo" in do_alipay's success message, then shown in the confirm dialog and
     * sent as OrderTrxId by doQueryState.
     */
    public String outtradeno;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "请选择支付方式", R.mipmap.ic_back);
        // getStringExtra returns null for a missing extra, and orderType is then read with equals,
        // so the caller must supply it.
        price = getIntent().getStringExtra("price");

        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getStringExtra("orderType");
        if (orderType.equals("buy_card")){
            subject = "购买会员卡";
            body = "购买会员卡";
        }else if(orderType.equals("trip_deposit")){
            subject ="旅游押金";
            body ="旅游押金";
        }

        // For example, a price extra of "99.00" is shown as "99.00元".
        moneyTv.setText(price + "元");
    }


    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        // Only zfbRb is tested, so any other state, including no selection, sends WXPAY.
        String bankCode = "";
        if (zfbRb.isChecked()) bankCode = "ALIPAY";//支付宝

        else bankCode = "WXPAY";//微信支付


        // DialogCallback is bound to this activity, and onSuccess receives the server's PayBean as
        // response.body().data.
        PortAPI.unifiedordery("unifiedordery", orderType, orderId, price, bankCode, new DialogCallback<LzyResponse<PayBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<PayBean>> response) {

                // The branch follows zfbRb's state at the moment the response arrives.
                if(zfbRb.isChecked()){
                    // Keys mirror the PayBean field names one to one and form the request map for
                    // YQPayApi.doPay. This map is stored in the field so the state query can reuse
                    // it.
                    aliMap = new HashMap<>();
                    aliMap.put("Version", response.body().data.Version);
                    aliMap.put("TradeDate", response.body().data.TradeDate);
                    aliMap.put("TradeTime",response.body().data.TradeTime);
                    aliMap.put("PartnerId", response.body().data.PartnerId);
                    aliMap.put("InputCharset", response.body().data.InputCharset);
                    aliMap.put("OrderStartTime",response.body().data.OrderStartTime);
                    aliMap.put("MchId",response.body().data.MchId);
                    aliMap.put("DeviceType", response.body().data.DeviceType);
                    aliMap.put("SpbillCreateIp", response.body().data.SpbillCreateIp);
                    aliMap.put("SignType",response.body().data.SignType);
                    aliMap.put("Sign", response.body().data.Sign);
                    aliMap.put("TradeAmount",response.body().data.TradeAmount);
                    aliMap.put("GoodsName",response.body().data.GoodsName);
                    aliMap.put("Subject",response.body().data.Subject);
                    aliMap.put("OutTradeNo",response.body().data.OutTradeNo);
                    aliMap.put("TradeType", response.body().data.TradeType);
                    aliMap.put("BankCode",response.body().data.BankCode);
                    aliMap.put("NotifyUrl",response.body().data.NotifyUrl);
                    aliMap.put("AppId",response.body().data.AppId);
                    aliMap.put("PAY_KEY", response.body().data.PAY_KEY);

                    do_alipay(aliMap);

                }else {
                    // Carries the same keys as aliMap plus Service. It is local, so doQueryState
                    // never sees it.
                    HashMap<String, String> wxMap = new HashMap<>();
                    wxMap.put("Version", response.body().data.Version);
                    wxMap.put("TradeDate", response.body().data.TradeDate);
                    wxMap.put("TradeTime",response.body().data.TradeTime);
                    wxMap.put("PartnerId", response.body().data.PartnerId);
                    wxMap.put("InputCharset", response.body().data.InputCharset);
                    wxMap.put("OrderStartTime",response.body().data.OrderStartTime);
                    wxMap.put("MchId",response.body().data.MchId);
                    wxMap.put("DeviceType", response.body().data.DeviceType);
                    wxMap.put("SpbillCreateIp", response.body().data.SpbillCreateIp);
                    wxMap.put("Service",response.body().data.Service);
                    wxMap.put("SignType",response.body().data.SignType);
                    wxMap.put("Sign", response.body().data.Sign);
                    wxMap.put("TradeAmount",response.body().data.TradeAmount);
                    wxMap.put("GoodsName",response.body().data.GoodsName);
                    wxMap.put("Subject",response.body().data.Subject);
                    wxMap.put("OutTradeNo",response.body().data.OutTradeNo);
                    wxMap.put("TradeType", response.body().data.TradeType);
                    wxMap.put("BankCode",response.body().data.BankCode);
                    wxMap.put("NotifyUrl",response.body().data.NotifyUrl);
                    wxMap.put("AppId",response.body().data.AppId);
                    wxMap.put("PAY_KEY", response.body().data.PAY_KEY);

                    // Unlike do_alipay, this path does not set outtradeno or open
                    // PayWebViewActivity.
                    do_wxpay(wxMap);
                }

            }
        });
    }

    /**
     * 2000 matches the request code passed to PayWebViewActivity.startActionForResult in
     * do_alipay. resultCode is not checked, so the dialog appears however the page was closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(2000 == requestCode){
            //请根据客户自己的处理逻辑完成本界面的UI设计
            showConfirmDialog();
        }
    }

    /**
     * 查询支付结果
     */
    private void showConfirmDialog() {
        // Both buttons dismiss the dialog; only "支付成功" goes on to doQueryState. The message
        // includes outtradeno so the user can match the order.
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("订单" + outtradeno + "\n请根据支付的情况点击下方按钮，请不要重复支付。")
                .setNegativeButton("未支付",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("支付成功",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //请求状态！
                                doQueryState();
                            }
                        })
                .show();
    }

    /**
     * Queries the order state using a clone of aliMap, so the three overrides leave the stored
     * order map as it was. TrxId gets a fresh id from StringUtils.getOrderid, OrderTrxId becomes
     * outtradeno, and TradeType is replaced with "pay_order".
     */
    private void doQueryState() {
        HashMap<String,String> queryMap = (HashMap)aliMap.clone();
        //以下三个字段需要更新
        queryMap.put("TrxId", StringUtils.getOrderid());
        queryMap.put("OrderTrxId", outtradeno);
        queryMap.put("TradeType", "pay_order");
        // Marked cancelable so the user can leave the wait; the callback still dismisses the
        // dialog when the result arrives.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在获取支付结果...");
        dialog.setCancelable(true);
        final YQPay pay = YQPay.getInstance(this);
        pay.queryState(queryMap, new IYQPayCallback() {
            @Override
            public void payResult(final String status, final String content) {
                // runOnUiThread posts the dismiss and toasts to the UI thread, or runs them at
                // once if the callback is already on it.
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + content);

                        // "failed" shows the content text unchanged, "success" and "process" show
                        // fixed text, and any other status shows nothing.
                        if("failed".equals(status)){
                            Toast.makeText(PayActivity.this, content, Toast.LENGTH_LONG).show();
                        }else {
                            Map<String, String> map = new Gson().fromJson(content, HashMap.class);
                            if ("success".equals(status)) {
                                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            } else if ("process".equals(status)) {
                                Toast.makeText(PayActivity.this, "处理中", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Sends the order map to YQPayApi.doPay and turns its status/message pair into UI. Status null
     * or "" means the prepay step failed. "failed" carries an error code in message. "success"
     * carries a JSON message holding OuterTradeNo and PayInfo. Any other status carries JSON whose
     * "RetMap" value is shown.
     */
    public void do_alipay(HashMap<String,String> aliMap) {
        YQPayApi.doPay(this,  aliMap,new IYQPayCallback() {
            @Override
            public void payResult(final String status, final String message) {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + message);
                        // Checked first, so the string compares below never see a null or empty
                        // status.
                        if (status == null || "".equals(status)) {
                            Toast.makeText(PayActivity.this, "获取预付订单失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("failed".equals(status)) {
                            String errmsg = message;
                            // Translates known error codes into user text. For example,
                            // "noNetwork" becomes 无访问网络, while an unlisted code is shown as the
                            // raw message.
                            if ("no_param".equals(message)) {
                                errmsg = "调用收银台时没有传递参数";
                            } else if ("server_no_param".equals(message)) {
                                errmsg = "订单生成失败";
                            }else if ("HttpStatusException".equals(message)) {
                                errmsg = "网络连接异常";
                            }else if ("IOException".equals(message)) {
                                errmsg = "网络读取异常";
                            }else if ("noNetwork".equals(message)) {
                                errmsg = "无访问网络";
                            }else if ("dataError".equals(message)) {
                                errmsg = "数据解析错误";
                            } else if ("cancel_pay".equals(message)) {
                                errmsg = "取消支付";
                            } else if ("failed_pay".equals(message)) {
                                errmsg = "支付失败";
                            } else if ("processed_pay".equals(message)) {
                                errmsg = "正在处理中";
                            }
                            //显示错误信息
                            Toast.makeText(PayActivity.this, errmsg, Toast.LENGTH_LONG).show();
                        } else if ("success".equals(status)) {
                            Toast.makeText(PayActivity.this, "下单成功！", Toast.LENGTH_SHORT).show();
                            // The message is parsed as a JSON object. outtradeno must be stored
                            // before the web page opens, because the dialog and the query read it
                            // after return.
                            Map<String, String> map = new Gson().fromJson(message, HashMap.class);
                            outtradeno = map.get("OuterTradeNo");
                            MsgUtil.showDebugLog("WJDemo", "outtradeno" + outtradeno);
                            String paycontent = map.get("PayInfo");
                            // PayInfo is handed to the web page, and request code 2000 routes its
                            // return to onActivityResult.
                            PayWebViewActivity.startActionForResult(PayActivity.this,paycontent,2000);
                        } else {
                            // Reached for any status other than empty, "failed" or "success".
                            Map<String, String> map = new Gson().fromJson(message, HashMap.class);
                            Toast.makeText(PayActivity.this, map.get("RetMap"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same doPay call and failure-code mapping as do_alipay. On success it only shows a toast,
     * without parsing the message or starting the return flow through request code 2000.
     */
    public void  do_wxpay(HashMap<String,String> wxMap) {
        YQPayApi.doPay(this,  wxMap,new IYQPayCallback() {
            @Override
            public void payResult(final String status, final String message) {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RESULT", "CALLBACK: status:" + status + " message:" + message);
                        if (status == null || "".equals(status)) {
                            Toast.makeText(PayActivity.this, "获取预付订单失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("failed".equals(status)) {
                            String errmsg = message;
                            if ("no_param".equals(message)) {
                                errmsg = "调用收银台时没有传递参数";
                            } else if ("server_no_param".equals(message)) {
                                errmsg = "订单生成失败";
                            }else if ("HttpStatusException".equals(message)) {
                                errmsg = "网络连接异常";
                            }else if ("IOException".equals(message)) {
                                errmsg = "网络读取异常";
                            }else if ("noNetwork".equals(message)) {
                                errmsg = "无访问网络";
                            }else if ("dataError".equals(message)) {
                                errmsg = "数据解析错误";
                            } else if ("cancel_pay".equals(message)) {
                                errmsg = "取消支付";
                            } else if ("failed_pay".equals(message)) {
                                errmsg = "支付失败";
                            } else if ("processed_pay".equals(message)) {
                                errmsg = "正在处理中";
                            }
                            //显示错误信息
                            Toast.makeText(PayActivity.this, errmsg, Toast.LENGTH_LONG).show();
                        } else if ("success".equals(status)) {
                            // As in doQueryState, "success" and "process" get fixed text and any
                            // other status stays silent.
                            Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        } else if ("process".equals(status)) {
                            Toast.makeText(PayActivity.this, "处理中", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
