/*
 * Home screen that shows a pull-to-refresh list of stores under a header holding an image banner,
 * a scrolling text banner and category shortcut buttons. getData requests the index endpoint with
 * the selected district, the current page and saved coordinates; its callback fills both banners
 * only on page 1 and appends stores, advancing pageNo only when a page returns stores. Pull-down
 * and a newly picked area both reset pageNo to 1 and clear the three lists before requesting
 * again. Scan results open a web page or a payment or registration screen from parsed JSON, and
 * the adapter's nav callback records a store so the action sheet can route to a map app.
 */
package com.android.richcow.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.MallActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.SelectAreaActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.StoreTypeActivity;
import com.android.richcow.activity.TravelActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.StoreAdapter;
import com.android.richcow.adapter.VerticalAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.AddrEven;
import com.android.richcow.util.AmapUtil;
import com.android.richcow.util.NavigationUtil;
import com.android.richcow.widget.GlideImageLoader;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.taobao.library.VerticalBannerView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;
import com.wangmq.library.widget.CustomGridView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for every toolbar and header button, the listener for the map-choice
 * action sheet and the store adapter's navigation callback, so all these paths end in methods of
 * this class.
 */
public class HomeFragment extends BaseFragment implements ActionSheet.ActionSheetListener, StoreAdapter.NavListener, View.OnClickListener {


    private StoreAdapter storeAdapter;//商家列表适配器

    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.recommend_biz_lv)
    PullToRefreshListView recommendBizLv;

    /**
     * Kept from onCreateView so onDestroyView can release the view bindings.
     */
    Unbinder unbinder;
    /**
     * Created only on the first non-empty text-banner response; later refreshes reuse it through
     * setData so the running banner is not rebuilt.
     */
    private VerticalAdapter verticalAdapter;

    /**
     * These three lists are cleared together on pull-down and on area change, and the page-1
     * branch of getData appends to them, so they must be empty before a page-1 request or items
     * would be duplicated.
     */
    private List<CommonItemsBean> verticalList = new ArrayList<>();//垂直 banner 数据源
    private List<CommonItemsBean> bannerList = new ArrayList<>();//水平 banner 数据源
    private List<CommonItemsBean> storeBeanList = new ArrayList<>();//商家列表数据
    /**
     * Only page 1 fills the banners, and pageNo rises past 1 only after a response that carried
     * stores, so pageNo > 1 means at least one store page has loaded.
     */
    int pageNo = 1;//上拉加载的页数
    /**
     * Set by onNav just before the action sheet opens and read later in onOtherButtonClick.
     */
    private CommonItemsBean navCommonItemsBean;//导航商家信息
    /**
     * Null until an area is picked; it is passed to the index request and to every category
     * screen.
     */
    private String fdDistrictId;//选中区的id
    /**
     * Taken from the header in onActivityCreated and filled later by the getData callback.
     */
    Banner banner;

    VerticalBannerView verticalBanner;//垂直 banner

    CustomGridView hotImageGv;//热门图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        // Binds the @BindView fields to this view; it must run before onActivityCreated reads
        // locationTv and recommendBizLv.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers setAddr for AddrEven posts; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // Shows the last saved address at once; setAddr replaces it when a new address event
        // arrives.
        locationTv.setText(SPUtils.getInstance(getActivity()).getString("addr"));//获取首页当前地址
        // The header is inflated without a parent, so its buttons are looked up on it, while the
        // toolbar buttons below are found through the fragment's own view.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.include_index, null);//引入首页头
        findViewById(R.id.top_iv).setOnClickListener(this);//置顶按钮
        findViewById(R.id.location_tv).setOnClickListener(this);//地址
        findViewById(R.id.search_tv).setOnClickListener(this);//搜索
        findViewById(R.id.scan_tv).setOnClickListener(this);//扫描
        inflate.findViewById(R.id.linggou_tv).setOnClickListener(this);//零购
        inflate.findViewById(R.id.kuaigou_tv).setOnClickListener(this);//快购
        inflate.findViewById(R.id.niuren_tv).setOnClickListener(this);// 生活
        inflate.findViewById(R.id.tea_tv).setOnClickListener(this);// 微信公众号
        inflate.findViewById(R.id.food_tv).setOnClickListener(this);// 美食
        inflate.findViewById(R.id.live_tv).setOnClickListener(this);// 生活
        inflate.findViewById(R.id.car_wash_tv).setOnClickListener(this);// 汽车
        inflate.findViewById(R.id.ksong_tv).setOnClickListener(this);// K歌
        inflate.findViewById(R.id.libertinism_tv).setOnClickListener(this);// 酒吧
        inflate.findViewById(R.id.eat_tv).setOnClickListener(this);// 轰趴
        inflate.findViewById(R.id.register_tv).setOnClickListener(this);//电子保单
        inflate.findViewById(R.id.sc_pos_tv).setOnClickListener(this);//商城
        inflate.findViewById(R.id.travel_tv).setOnClickListener(this);//旅游
        inflate.findViewById(R.id.chateau_tv).setOnClickListener(this);//庄园
        inflate.findViewById(R.id.member_tv).setOnClickListener(this);//俱乐部
        inflate.findViewById(R.id.more_tv).setOnClickListener(this);//更多
        // Both banners are kept in fields because only the asynchronous getData callback fills
        // them.
        banner = (Banner) inflate.findViewById(R.id.banner);//轮播图
        verticalBanner = (VerticalBannerView) inflate.findViewById(R.id.vertical_banner);//垂直banner


        // The header is added before setAdapter, since older Android ListView versions accept
        // header views only before an adapter is set.
        recommendBizLv.getRefreshableView().addHeaderView(inflate);//轮播图
        storeAdapter = new StoreAdapter(getActivity());
        recommendBizLv.setAdapter(storeAdapter);//商家列表适配器
        storeAdapter.setNavListener(this);
        recommendBizLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's header-aware adapter, so header rows
                // above the stores are allowed for instead of indexing storeBeanList directly.
                CommonItemsBean storeBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                intent.putExtra(ExtraAction.STORE_ID, storeBean.fdId);
                startActivity(intent);
            }
        });
        // BOTH turns on pull-down refresh and pull-up loading.
        recommendBizLv.setMode(PullToRefreshBase.Mode.BOTH);
        recommendBizLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A full reset: page 1 and empty lists let the response rebuild the banners and
                // stores instead of appending to old data.
                pageNo = 1;
                bannerList.clear();
                storeBeanList.clear();
                verticalList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While pageNo is still 1 no store page has loaded; requesting again would rerun
                // the page-1 branch and append the banners a second time, so the indicator is just
                // closed.
                if (pageNo > 1) {
                    getData();
                } else {
                    recommendBizLv.onRefreshComplete();
                }
            }
        });
        // First load with pageNo 1 and no district chosen.
        getData();
    }

    /**
     * 主页数据
     */
    private void getData() {
        // The loading dialog is hidden while the "is_first" preference is true or absent, since it
        // defaults to true.
        boolean isShowDialog = true;
        if (SPUtils.getInstance(getActivity()).getBoolean("is_first", true)) {
            isShowDialog = false;
        }
        // Coordinates are read from preferences at call time as strings; fdDistrictId may be null
        // here.
        PortAPI.index(this, fdDistrictId, pageNo,
                SPUtils.getInstance(getActivity()).getString("lng"), SPUtils.getInstance(getActivity()).getString("lat"),
                new DialogCallback<LzyResponse<IndexBean>>(this, isShowDialog) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                        //Banner
                        if (pageNo == 1) {
                            // Appends rather than replaces, so it relies on bannerList having been
                            // cleared or never filled.
                            bannerList.addAll(response.body().data.bannerAdList);
                            if (CollectionUtil.isEmpty(bannerList)) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                // URLs are collected in bannerList order, so a click position maps
                                // back to the same item in the listener.
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    images.add(bannerList.get(i).fdPicUrl);
                                }
                                //设置图片集合
                                banner.setImages(images);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                            // Set even when the banner is hidden; it reads bannerList at click
                            // time, so the list must still match the images shown.
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    CommonItemsBean itemsBean = bannerList.get(position);
//                        0：网页 1:商家2.商品3.路线列表
                                    switch (itemsBean.redirectType) {
                                        case 0:
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                                            startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intent2 = new Intent(getActivity(), StoreDetailsActivity.class);
                                            intent2.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                                            startActivity(intent2);
                                            break;
                                        case 2:
                                            Intent intent1 = new Intent(getActivity(), GoodsDetailsActivity.class);
                                            intent1.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                                            startActivity(intent1);
                                            break;
                                        case 3:
                                            Intent intent3 = new Intent(getActivity(), TravelDetailsActivity.class);
                                            intent3.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                                            startActivity(intent3);
                                            break;
                                    }
                                }
                            });//点击事件


                            // Like bannerList, this appends to a list the caller has already
                            // cleared.
                            verticalList.addAll(response.body().data.characterAdList);
                            if (!CollectionUtil.isEmpty(verticalList)) {
                                verticalBanner.setVisibility(View.VISIBLE);
                                // On first use the adapter wraps verticalList itself and the
                                // banner starts; later it gets a fresh copy of the response list.
                                if (verticalAdapter == null) {
                                    verticalAdapter = new VerticalAdapter(verticalList);
                                    verticalBanner.setAdapter(verticalAdapter);
                                    verticalBanner.start();
                                } else {
                                    List<CommonItemsBean> newData = new ArrayList<>();
                                    newData.addAll(response.body().data.characterAdList);
                                    verticalAdapter.setData(newData);
                                }
                            } else {
                                // With no text ads the banner is hidden and stopped.
                                verticalBanner.setVisibility(View.GONE);
                                verticalBanner.stop();
                            }
                        }
                        // An empty store page leaves pageNo unchanged, so the next pull-up asks
                        // for the same page; for example, after two loaded pages pageNo is 3 and
                        // stays 3.
                        if (!CollectionUtil.isEmpty(response.body().data.activeSellerList)) {
                            pageNo++;
                            storeBeanList.addAll(response.body().data.activeSellerList);
                            // Resumes any paused Glide loads for this activity so the new rows'
                            // images load.
                            Glide.with(getActivity()).resumeRequests();
                        }
                        // Set even when nothing was added, so after a refresh cleared the list the
                        // adapter shows the current contents.
                        storeAdapter.setDataSource(storeBeanList);//商家列表数据

                        /***
                         * 保存公司的id，用于判断
                         */
                        if (response.body().data.company != null) {
                            // Saved to preferences only when the response carries a company.
                            SPUtils.getInstance(getActivity()).putString("fdCompanyId", response.body().data.company.fdCompanyId);//保存公司的 id
                        }
                        // Ends the pull indicator for both directions.
                        recommendBizLv.onRefreshComplete();
                    }

                    @Override
                    public void onError(Response<LzyResponse<IndexBean>> response) {
                        super.onError(response);
                        // On error the adapter still gets the current list, which a refresh may
                        // have emptied, and the indicator is closed so it does not stay visible.
                        storeAdapter.setDataSource(storeBeanList);
                        recommendBizLv.onRefreshComplete();
                    }
                });
    }

    /**
     * 监听函数，用于获取地位时接收数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAddr(AddrEven addr) {
        // ThreadMode.MAIN delivers this on the UI thread, so the TextView can be updated directly.
        locationTv.setText(addr.addr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no address event can reach locationTv after its
        // binding is released.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // 2000 and CITY_CODE are the request codes passed to startActivityForResult for the scanner
            // and the area picker in onClick.
            if (requestCode == 2000) {
//                处理扫描结果（在界面上显示）
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // CodeUtils reports success or failure through RESULT_TYPE; any other
                        // value does nothing.
                        if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                            String result = bundle.getString(CodeUtils.RESULT_STRING);
                            // Text containing "http" is opened as a URL in the web view.
                            if (result.contains("http") && !TextUtils.isEmpty(result)) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra(ExtraAction.URL, result);
                                startActivity(intent);
                            } else {
                                try {
                                    // Any other scan text is parsed as JSON; text that is not JSON
                                    // throws JSONException, which is only printed, so the scan is
                                    // dropped with no message.
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optString returns an empty string for missing keys, so the
                                    // equals checks below never see null.
                                    String payType = jsonObject.optString("payType");
                                    String fdId = jsonObject.optString("fdId");
//                                    1：闲扫刷支付码
//                                    2：闲扫付设备码
//                                    3：账单收款
                                    String type = jsonObject.optString("type");
                                    // The payment branch picks the screen by payType: "1" goes to
                                    // one-way payment with STORE_ID, "2" to two-way with STORE_ID,
                                    // "3" to bill payment with FD_ID; any other payType opens
                                    // nothing.
                                    if (!TextUtils.isEmpty(type) && type.equals("20") || type.equals("21")) {
                                        if (payType.equals("1")) {
                                            // 单项收款
                                            Intent intent = new Intent(getActivity(), PayOneWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);

                                        } else if (payType.equals("2")) {
                                            // 双向收款
                                            Intent intent = new Intent(getActivity(), PayTwoWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        } else if (payType.equals("3")) {

                                            Intent intent = new Intent(getActivity(), PayBillActivity.class);
                                            intent.putExtra(ExtraAction.FD_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        }
                                    } else if (type.equals("11")) {
                                        // Type "11" opens registration with the scanned fdCode.
                                        String fdCode = jsonObject.optString("fdCode");
                                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                        intent.putExtra(ExtraAction.FD_CODE, fdCode);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                            // Only an explicit failure shows this toast.
                            Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } else if (requestCode == ActivityRequestCode.CITY_CODE) {
//                修改地区
                CommonItemsBean itemsBean = data.getParcelableExtra("area");
                // The label, the district id and a full reset follow the same path as pull-down,
                // so the list reloads for the chosen district.
                locationTv.setText(itemsBean.fdName);
                fdDistrictId = itemsBean.fdId;//获取选择的 id
                pageNo = 1;
                bannerList.clear();
                storeBeanList.clear();
                verticalList.clear();
                getData();
            }
        }
    }

    /**
     * Dismissing the sheet needs no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes 0 and 1 follow the order of the button titles given in showActionSheet; cancel
        // reaches neither case.
        switch (index) {
            case 0:
                //百度地图
                Double[] baidu = AmapUtil.GCJ02ToBD09(Double.valueOf(navCommonItemsBean.fdLongitude),
                        Double.valueOf(navCommonItemsBean.fdLatitude));
                // The Baidu call gets coordinates converted by AmapUtil.GCJ02ToBD09, passing index
                // 1 before index 0, while the Gaode branch passes the stored strings unchanged.
                boolean navigationMap = NavigationUtil.routePlanByNavigationMap(getActivity(), baidu[1] + "",
                        baidu[0] + "",
                        getActivity().getPackageName());
                // A false result means the map app could not be launched, so the user is told it
                // is not installed.
                if (!navigationMap) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装百度地图软件...");
                }
                break;
            case 1:
                //高德地图
                boolean gaode = NavigationUtil.locationByNavigationMap(getActivity(),
                        navCommonItemsBean.fdLatitude, navCommonItemsBean.fdLongitude,
                        getActivity().getPackageName());
                if (!gaode) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装高德地图软件...");
                }
                break;
        }
    }

    /**
     * ActionSheet
     */
    private void showActionSheet() {
        // The theme is set on the activity before the builder runs so the sheet uses that style.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        // The sheet is hosted by the child fragment manager and reports clicks to this fragment
        // through setListener.
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("百度地图", "高德地图")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onNav(CommonItemsBean commonItemsBean) {
        // Stored first because the sheet answers later through onOtherButtonClick.
        navCommonItemsBean = commonItemsBean;
        showActionSheet();
    }

    @Override
    public void onClick(View v) {
        // Every header and toolbar button is routed here by view id; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.register_tv:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);

                break;
            case R.id.search_tv:
                Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.scan_tv:
                Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                // The scanner result comes back to onActivityResult under request code 2000.
                startActivityForResult(intent2, 2000);
                break;
            case R.id.ksong_tv:
                // k歌
                Intent intent3 = new Intent(getActivity(), StoreTypeActivity.class);
                // Each category button opens the same screen with its own type number, a fixed
                // category id and the current district, which is null until an area is picked.
                intent3.putExtra("type",1);
                intent3.putExtra("fdCategoryId", "402881ee5330ccd5015330e0835e0001");
                intent3.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent3);
                break;
            case R.id.libertinism_tv:
                // 酒吧
                Intent intent4 = new Intent(getActivity(), StoreTypeActivity.class);
                intent4.putExtra("type",2);
                intent4.putExtra("fdCategoryId", "f9a8d72a53fac9630153fe058f080000");
                intent4.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent4);
                break;
            case R.id.eat_tv:
                // 轰趴
                Intent intent5 = new Intent(getActivity(), StoreTypeActivity.class);
                intent5.putExtra("type",3);
                intent5.putExtra("fdCategoryId", "402881ee5330ccd5015330e040e80000");
                intent5.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent5);
                break;
            case R.id.location_tv:
                // While the label still shows the locating placeholder, a tap restarts the
                // location client instead of opening the area picker.
                if (locationTv.getText().toString().equals("定位中...")) {
                    App.getInstance().mLocationClient.start();
                } else {
                    Intent intent6 = new Intent(getActivity(), SelectAreaActivity.class);
                    // The chosen area comes back to onActivityResult under CITY_CODE.
                    startActivityForResult(intent6, ActivityRequestCode.CITY_CODE);
                }
                break;
            case R.id.food_tv:
                // 美食
                Intent intent7 = new Intent(getActivity(), StoreTypeActivity.class);
                intent7.putExtra("type",6);
                intent7.putExtra("fdCategoryId", "8a9ffa5e5f091ef7015f1da78be503f8");
                intent7.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent7);
                break;
            case R.id.live_tv:
                // 生活
                Intent intent8 = new Intent(getActivity(), StoreTypeActivity.class);
                intent8.putExtra("type",7);
                intent8.putExtra("fdCategoryId", "8a9ffa5e5f091ef7015f1da842d203f9");
                intent8.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent8);
                break;
            case R.id.car_wash_tv:
                // 汽车
                Intent intent9 = new Intent(getActivity(), StoreTypeActivity.class);
                intent9.putExtra("type",0);
                intent9.putExtra("fdCategoryId", "402881ee5330ccd5015330e0d7490002");
                intent9.putExtra("fdDistrictId", fdDistrictId);
                startActivity(intent9);
                break;
            case R.id.member_tv:
                Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                // Only a web view type is passed here, with no URL.
                intent10.putExtra(ExtraAction.WEBVIEW_TYPE, 3);
                startActivity(intent10);
                break;
            case R.id.sc_pos_tv:
                Intent intent11 = new Intent(getActivity(), MallActivity.class);
                // The mall and chateau buttons open the same activity, told apart by type 0 and 1.
                intent11.putExtra("type", 0);
                startActivity(intent11);
                break;
            case R.id.chateau_tv:
                Intent intent12 = new Intent(getActivity(), MallActivity.class);
                intent12.putExtra("type", 1);
                startActivity(intent12);
                break;
            case R.id.travel_tv:
                Intent intent13 = new Intent(getActivity(), TravelActivity.class);
                intent13.putExtra("type", 0);
                startActivity(intent13);
                break;
            case R.id.linggou_tv:
                Intent intent14 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                // Two buttons open the same activity with super type 14 or 15.
                intent14.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 14);
                startActivity(intent14);
                break;
            case R.id.kuaigou_tv:
                Intent intent15 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent15.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 15);
                startActivity(intent15);
                break;
            case R.id.top_iv:
                // Posted so the selection runs after any pending layout of the list.
                recommendBizLv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Position 0 is the header row, so this scrolls the list to its very top.
                        recommendBizLv.getRefreshableView().setSelection(0);
                    }
                });
                break;

        }
    }
}
