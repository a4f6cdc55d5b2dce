/*
 * Shows the signed-in user's profile page: avatar, nickname, card number, balance and counts, four
 * type badges and a personal QR image. On each resume it either shows the cached user at once and
 * refreshes it, refreshes from the stored token alone, or resets every view to a logged-out state.
 * The refresh is a user-info request whose success handler fills the views and then makes a second
 * request for the QR link. Clicks on the page's items go through one handler that sends users
 * without a token to login and everyone else to the matching screen.
 */
package com.android.richcow.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.activity.BalanceActivity;
import com.android.richcow.activity.BankCardActivity;
import com.android.richcow.activity.ChangePwdActivity;
import com.android.richcow.activity.CreditCardRecordsActivity;
import com.android.richcow.activity.IntegralSubsidiaryActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.OxPowderActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.PurchaseCardActivity;
import com.android.richcow.activity.QRCodeActivity;
import com.android.richcow.activity.SettingActivity;
import com.android.richcow.activity.StorePropertyListActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.api.PortAPI;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView; these view fields may only be touched between that
     * bind and the unbind in onDestroyView.
     */
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.card_num_tv)
    TextView cardNumTv;
    /**
     * The four badge views are TextViews whose top compound drawable is swapped between a _1 and a
     * _2 image to mark which fdType the user has.
     */
    @BindView(R.id.huiyuanIv)
    TextView huiyuanIv;
    @BindView(R.id.partnerIv)
    TextView partnerIv;
    @BindView(R.id.shareholderIv)
    TextView shareholderIv;
    @BindView(R.id.vipIv)
    TextView vipIv;
    /**
     * Kept so onDestroyView can release the bindings made against this fragment's view.
     */
    Unbinder unbinder;
    @BindView(R.id.cash_tv)
    TextView cashTv;
    @BindView(R.id.cattle_bei_tv)
    TextView cattleBeiTv;
    @BindView(R.id.ox_powder_tv)
    TextView oxPowderTv;
    @BindView(R.id.store_tv)
    TextView storeTv;
    /**
     * An ImageView despite the _tv id; it shows the generated QR bitmap and is also one of the
     * click targets below.
     */
    @BindView(R.id.wod_wodeerweima_tv)
    ImageView wodWodeerweimaIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_my, container, false);
        // Binding must happen here, before any lifecycle method that reads the bound fields, such
        // as onResume.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every return to this screen, so the profile is re-fetched each time rather than once
     * per fragment creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A cached user is drawn first so the page is not blank while getData's request is in
        // flight; the response then overwrites the same views.
        if (App.getInstance().getUserBean() != null) {
            // The avatar is drawn as a circle through GlideCircleTransform, with the launcher icon
            // shown until the image loads or if the URL is null.
            Glide.with(getActivity()).
                    load(App.getInstance().getUserBean().fdPicUrl).
                    placeholder(R.mipmap.ic_launcher).
                    transform(new GlideCircleTransform(getActivity())).
                    into(avatarIv);
            nameTv.setText(App.getInstance().getUserBean().fdNickName);
            getData();
        } else if (!TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
            getData();
        } else {
            // Neither a cached user nor a token: the page is reset to the logged-out placeholder
            // text and icon.
            avatarIv.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_launcher));
            nameTv.setText("未登录");
            // The last user's figures, badges and QR image go as well.
            cardNumTv.setText("");
            cashTv.setText("");
            cattleBeiTv.setText("");
            oxPowderTv.setText("");
            storeTv.setText("");
            // Every badge goes to its _2 image, the same state the fdType switch gives to badges
            // that are not selected.
            huiyuanIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_huiyuan_2), null, null);
            vipIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_vip_2), null, null);
            partnerIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_hehuoren_2), null, null);
            shareholderIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_gudong_2), null, null);
            wodWodeerweimaIv.setImageDrawable(null);
        }
    }

    /**
     * Loads the profile for the userId kept in SPUtils and, only after that succeeds, asks for the
     * QR link, so a failed profile call leaves the QR image unchanged.
     */
    private void getData() {
        UserAPI.userInfo("userInfo", SPUtils.getInstance(getActivity()).getString("userId"), new DialogCallback<LzyResponse<UserBean>>(this, false) {
            @Override
            public void onSuccess(Response<LzyResponse<UserBean>> response) {
                // The result is kept in App.userBean and also persisted as JSON under "userInfo".
                // That is a different field from the getUserBean() value read in onResume.
                App.getInstance().userBean = response.body().data;
                // The same data is serialized with GsonUtil, so the persisted copy always matches
                // what is shown.
                SPUtils.getInstance(getActivity()).putString("userInfo", GsonUtil.toJson(response.body().data));
                Glide.with(getActivity()).
                        load(response.body().data.fdPicUrl).
                        placeholder(R.mipmap.ic_launcher).
                        transform(new GlideCircleTransform(getActivity())).
                        into(avatarIv);
                nameTv.setText(response.body().data.fdNickName);
                // Without a card the text is cleared, so a card number from an earlier response
                // does not linger.
                if (response.body().data.hasCard) {
                    cardNumTv.setText("会员卡：" + response.body().data.fdNo);
                } else {
                    cardNumTv.setText("");
                }
                // fdBalance is set as given, while the counts below get + "" because
                // TextView.setText(int) would read an int as a resource id and fail to find it.
                cashTv.setText(response.body().data.fdBalance);
                cattleBeiTv.setText(response.body().data.fdIntegral + "");
                oxPowderTv.setText(response.body().data.fdUserCount + "");
                storeTv.setText(response.body().data.fdSellerCount + "");
                // Exactly one badge gets its _1 image and the other three get _2; for example
                // fdType 3 gives partnerIv gr_hehuoren_1 and the rest _2. Any other value matches
                // no case, so the badges keep whatever images they had.
                switch (response.body().data.fdType) {
                    case 1:
                        huiyuanIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_huiyuan_1), null, null);
                        vipIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_vip_2), null, null);
                        partnerIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_hehuoren_2), null, null);
                        shareholderIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_gudong_2), null, null);
                        break;
                    case 2:
                        huiyuanIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_huiyuan_2), null, null);
                        vipIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_vip_1), null, null);
                        partnerIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_hehuoren_2), null, null);
                        shareholderIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_gudong_2), null, null);
                        break;
                    case 3:
                        huiyuanIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_huiyuan_2), null, null);
                        vipIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_vip_2), null, null);
                        partnerIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_hehuoren_1), null, null);
                        shareholderIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_gudong_2), null, null);
                        break;
                    case 4:
                        huiyuanIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_huiyuan_2), null, null);
                        vipIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_vip_2), null, null);
                        partnerIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_hehuoren_2), null, null);
                        shareholderIv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.gr_gudong_1), null, null);
                        break;
                }
                // Nested inside the user-info success handler, so it runs once per successful
                // profile load.
                PortAPI.qrCodeForUser(this, new DialogCallback<LzyResponse<JsonObject>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<JsonObject>> response) {
                        try {
                            // The Gson JsonObject is turned back into text and parsed with
                            // org.json so optString can read "url", which yields an empty string
                            // when the key is absent.
                            JSONObject obj = new JSONObject(response.body().data.toString());
                            String url = obj.optString("url");
                            // The QR bitmap is built locally at 400 by 400 pixels from the
                            // returned link, with the launcher icon decoded and passed in as the
                            // extra bitmap argument.
                            Bitmap bitmap = CodeUtils.createImage(url, 400, 400,
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                            wodWodeerweimaIv.setImageBitmap(bitmap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super releases the view references taken in onCreateView; the fields
        // must not be used again until the next bind.
        super.onDestroyView();
        unbinder.unbind();
    }

    // view ids of the clickable items in fragment_main_my
    @OnClick({R.id.avatar_iv, R.id.setting_tv, R.id.wod_jifenmingxi_tv, R.id.setting_person_tv, R.id.wod_wodeerweima_tv, R.id.purchase_card_iv, R.id.cash_layout, R.id.niubei_layout,
            R.id.ox_powder_layout, R.id.store_layout, R.id.wod_shenfen_tv, R.id.wod_shoucang_tv, R.id.wod_xiugaimima_tv, R.id.wod_shuaka_tv, R.id.bank_card_layout, R.id.name_tv, R.id.card_num_tv})
    public void onViewClicked(View view) {
        // Nearly every case repeats one guard: an empty saved token shows a login prompt, opens
        // LoginActivity and breaks before the target screen is started.
        switch (view.getId()) {
            // The avatar only acts when logged out; with a token a tap on it does nothing.
            case R.id.avatar_iv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                }
                break;
            // Settings is the one destination opened without checking the token.
            case R.id.setting_tv:
                startIntent(SettingActivity.class);
                break;
            // This item and niubei_layout lead to the same IntegralSubsidiaryActivity.
            case R.id.wod_jifenmingxi_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(IntegralSubsidiaryActivity.class);
                break;
            case R.id.setting_person_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(PersonActivity.class);
                break;
            case R.id.wod_wodeerweima_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(QRCodeActivity.class);
                break;
            case R.id.purchase_card_iv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(PurchaseCardActivity.class);
                break;
            case R.id.cash_layout:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                // The balance passed on is whatever text cashTv shows right now, so it is an empty
                // string when the page is logged out.
                Intent intent = new Intent(getActivity(), BalanceActivity.class);
                intent.putExtra(ExtraAction.BALANCE, cashTv.getText().toString());
                startActivity(intent);
                break;
            case R.id.niubei_layout:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(IntegralSubsidiaryActivity.class);
                break;
            case R.id.ox_powder_layout:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(OxPowderActivity.class);
                break;
            case R.id.store_layout:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(StorePropertyListActivity.class);
                break;
            case R.id.wod_shenfen_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                // intent is reused from the cash_layout case; the declaration there is in scope
                // for the whole switch body.
                intent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives type 3 through the WEBVIEW_TYPE extra to pick what it
                // loads.
                intent.putExtra(ExtraAction.WEBVIEW_TYPE, 3);
                startActivity(intent);
                break;
            // When logged in, this case starts nothing after the token check.
            case R.id.wod_shoucang_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                break;
            case R.id.wod_xiugaimima_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                intent = new Intent(getActivity(), ChangePwdActivity.class);
                // ChangePwdActivity is started with PWD_TYPE 1 to pick the kind of password
                // change.
                intent.putExtra(ExtraAction.PWD_TYPE, 1);
                startActivity(intent);
                break;
            case R.id.wod_shuaka_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(CreditCardRecordsActivity.class);
                break;
            // Like the other guarded items, a user with a saved token goes straight to
            // BankCardActivity with no extras.
            case R.id.bank_card_layout:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                    break;
                }
                startIntent(BankCardActivity.class);
                break;
        }
    }
}
