/*
 * Builds the discover page inside a scroll view with pull-to-refresh turned off. The page holds a
 * banner of three image URLs, two grids of bundled drawables and a store list. Grid clicks open
 * the business-type list with a fixed code for each grid, store clicks open store details, and the
 * header buttons open search or the QR scanner. Scan results are routed much as on the chateau
 * page: text containing "http" opens a web page, and JSON text opens a payment screen or the
 * registration screen, chosen by its type and payType fields.
 */
package com.android.richcow.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.HomeImageAdapter;
import com.android.richcow.adapter.StoreAdapter;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.CustomGridView;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner banner;
    private HomeImageAdapter saleAdapter;
    private HomeImageAdapter superAffordableAdapter;
    private StoreAdapter storeAdapter;
    @BindView(R.id.sale_gv)
    CustomGridView saleGv;
    @BindView(R.id.super_affordable_gv)
    CustomGridView superAffordableGv;
    @BindView(R.id.recommend_biz_lv)
    CustomListView recommendBizLv;
    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    /**
     * Set by bind in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_discover, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DISABLED turns off pulling in both directions, so the view only scrolls.
        pullSv.setMode(PullToRefreshBase.Mode.DISABLED);
        // The banner draws each entry through GlideImageLoader, so the list holds image URLs
        // rather than resource ids.
        banner.setImageLoader(new GlideImageLoader());
        List<String> images = new ArrayList<>();
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498804411&di=e213d42eb657fd7c37e7f967bad44969&imgtype=jpg&er=1&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150430%2Fmantenghuawenmodianshiliangbeijing_3924704.jpg");
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498804411&di=e213d42eb657fd7c37e7f967bad44969&imgtype=jpg&er=1&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150430%2Fmantenghuawenmodianshiliangbeijing_3924704.jpg");
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498804411&di=e213d42eb657fd7c37e7f967bad44969&imgtype=jpg&er=1&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150430%2Fmantenghuawenmodianshiliangbeijing_3924704.jpg");
        // An empty list hides the banner; otherwise the banner is shown and started, with start
        // called after setImages so it has the images to build from.
        if (CollectionUtil.isEmpty(images)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(images);
            banner.start();
        }
        saleAdapter = new HomeImageAdapter(getActivity());
        saleGv.setAdapter(saleAdapter);
        // Every sale tile opens the business-type list with code 14, whatever position was
        // clicked; the super-affordable grid below does the same with code 15.
        saleGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 14);
                startActivity(intent);
            }
        });
        superAffordableAdapter = new HomeImageAdapter(getActivity());
        superAffordableGv.setAdapter(superAffordableAdapter);
        superAffordableGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 15);
                startActivity(intent);
            }
        });
        storeAdapter = new StoreAdapter(getActivity());
        recommendBizLv.setAdapter(storeAdapter);
        // Opens store details through the base class's startIntent with only the target class, so
        // the clicked store is not passed on.
        recommendBizLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startIntent(StoreDetailsActivity.class);
            }
        });
        // Grid contents are local drawable resource ids, three per grid, handed to each
        // HomeImageAdapter after its click listener is set.
        List<Integer> homeImageList = new ArrayList<>();
        homeImageList.add(R.mipmap.qqss);
        homeImageList.add(R.mipmap.yhh);
        homeImageList.add(R.mipmap.nsf);
        saleAdapter.setDataSource(homeImageList);
        List<Integer> superAffordableImageList = new ArrayList<>();
        superAffordableImageList.add(R.mipmap.jyj);
        superAffordableImageList.add(R.mipmap.pzhw);
        superAffordableImageList.add(R.mipmap.ash);
        superAffordableAdapter.setDataSource(superAffordableImageList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the ButterKnife views bound in onCreateView; the fields are null afterwards
        // until the view is created again.
        unbinder.unbind();
    }

    /**
     * search_tv passes SEARCH_TYPE 1, while the chateau page's search button passes no extra;
     * scan_tv uses request code 2000, which onActivityResult checks.
     */
    @OnClick({R.id.search_tv, R.id.scan_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra(ExtraAction.SEARCH_TYPE, 1);
                startActivity(i);
                break;
            case R.id.scan_tv:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 2000);
                break;
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 2000) {
            // The result code is not checked here, so any result for request 2000 is read; a
            // result without data or extras stops at these two returns.
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // RESULT_TYPE tells success from failure; other values are ignored.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String strScan = bundle.getString(CodeUtils.RESULT_STRING);
                // Text that contains "http" anywhere goes to WebViewActivity unchanged; all other
                // text is parsed as JSON.
                if (strScan.contains("http") && !TextUtils.isEmpty(strScan)) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(ExtraAction.URL, strScan);
                    startActivity(i);
                } else {
                    try {
                        // Text that is not JSON throws here, and the exception is only printed, so
                        // the user sees no message.
                        JSONObject jsonObject = new JSONObject(strScan);
                        String payType = jsonObject.optString("payType");
                        String fdId = jsonObject.optString("fdId");
                        String type = jsonObject.optString("type");
                        // For example, {"type":"21","payType":"3","fdId":"7"} opens
                        // PayBillActivity with FD_ID "7" and PAY_TYPE "3". payType 1 and 2 send
                        // the same fdId as STORE_ID to the one-way and two-way screens, and any
                        // other payType opens nothing.
                        if ((!TextUtils.isEmpty(type) && type.equals("20")) || type.equals("21")) {
                            String storeId = fdId;
                            if (payType.equals("1")) {
                                Intent i = new Intent(getActivity(), PayOneWayActivity.class);
                                i.putExtra(ExtraAction.STORE_ID, storeId);
                                i.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(i);
                            } else if (payType.equals("2")) {
                                Intent i = new Intent(getActivity(), PayTwoWayActivity.class);
                                i.putExtra(ExtraAction.STORE_ID, storeId);
                                i.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(i);
                            } else if (payType.equals("3")) {
                                Intent i = new Intent(getActivity(), PayBillActivity.class);
                                // The bill screen takes the store id under ExtraAction.FD_ID.
                                i.putExtra(ExtraAction.FD_ID, storeId);
                                i.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(i);
                            }
                        } else if (type.equals("11")) {
                            String fdCode = jsonObject.optString("fdCode");
                            Intent i = new Intent(getActivity(), RegisterActivity.class);
                            i.putExtra(ExtraAction.FD_CODE, fdCode);
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                // The toast text means "failed to parse QR code" and is shown only when the
                // scanner reports RESULT_FAILED.
                Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
