/*
 * Builds the chateau page of the main screen. Four image grids and a recommended-goods grid get
 * their adapters once the view is bound, and their item clicks open the goods details screen. The
 * header buttons open search, close the host activity, start the QR scanner, or open the
 * business-type list with a fixed code for each button. A scan comes back through
 * onActivityResult, which opens a web page for text containing "http"; for JSON text it reads the
 * type and payType fields and opens one of three payment screens or the registration screen. Views
 * bound by ButterKnife in onCreateView are usable only until onDestroyView unbinds them.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.GridGoodsAdapter;
import com.android.richcow.adapter.HomeImageAdapter;
import com.android.richcow.adapter.VerticalAdapter;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.constant.ExtraAction;
import com.taobao.library.VerticalBannerView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.widget.CustomGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChateauFragment extends BaseFragment {
    private HomeImageAdapter chateauChoicenessAdapter;
    private HomeImageAdapter chateauLiqueurAdapter;
    private HomeImageAdapter chateauWineAdapter;
    private HomeImageAdapter chateauImportedWinesAdapter;
    private GridGoodsAdapter gridGoodsAdapter;
    private List<String> verticalList = new ArrayList<>();
    private VerticalAdapter verticalAdapter;
    /**
     * The view fields are filled by ButterKnife.bind in onCreateView and are set back to null by
     * unbind in onDestroyView, so use them only between those two calls.
     */
    @BindView(R.id.chateau_choiceness_gv)
    CustomGridView chateauChoicenessGv;
    @BindView(R.id.chateau_liqueur_gv)
    CustomGridView chateauLiqueurGv;
    @BindView(R.id.chateau_wine_gv)
    CustomGridView chateauWineGv;
    @BindView(R.id.chateau_imported_wines_gv)
    CustomGridView chateauImportedWinesGv;
    @BindView(R.id.recommend_gv)
    CustomGridView recommendGv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.vertical_banner)
    VerticalBannerView verticalBanner;
    private List<CommonItemsBean> recommendList = new ArrayList<>();
    /**
     * Holds the result of bind so onDestroyView can release the view references; it is null until
     * onCreateView has run.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_chateau, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so every @BindView field is already set when the adapters
        // are attached below.
        super.onActivityCreated(savedInstanceState);
        chateauChoicenessAdapter = new HomeImageAdapter(getActivity());
        chateauChoicenessGv.setAdapter(chateauChoicenessAdapter);
        chateauChoicenessAdapter.setMall(true);
        chateauLiqueurAdapter = new HomeImageAdapter(getActivity());
        chateauLiqueurGv.setAdapter(chateauLiqueurAdapter);
        chateauLiqueurAdapter.setMall(true);
        chateauWineAdapter = new HomeImageAdapter(getActivity());
        chateauWineGv.setAdapter(chateauWineAdapter);
        chateauWineAdapter.setMall(true);
        chateauImportedWinesAdapter = new HomeImageAdapter(getActivity());
        chateauImportedWinesGv.setAdapter(chateauImportedWinesAdapter);
        chateauImportedWinesAdapter.setMall(true);
        gridGoodsAdapter = new GridGoodsAdapter(getActivity());
        recommendGv.setAdapter(gridGoodsAdapter);

        // Choiceness items open details through the base class's startIntent, which is given only
        // the target class and not the clicked item's fdId.
        chateauChoicenessGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startIntent(GoodsDetailsActivity.class);
            }
        });
        chateauLiqueurGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the adapter's items to be CommonItemsBean, or it throws. The
                // fdId is passed to the details screen as ExtraAction.FD_ID.
                CommonItemsBean itemsBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent i = new Intent(getActivity(), GoodsDetailsActivity.class);
                i.putExtra(ExtraAction.FD_ID, itemsBean.fdId);
                startActivity(i);
            }
        });
        // The wine grid behaves like the choiceness grid: details open with no item id.
        chateauWineGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startIntent(GoodsDetailsActivity.class);
            }
        });
        // Recommended items are read from gridGoodsAdapter and cast to CommonItemsBean, so that
        // adapter's getItem must return that type for the click to work.
        recommendGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonItemsBean itemsBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent i = new Intent(getActivity(), GoodsDetailsActivity.class);
                i.putExtra(ExtraAction.FD_ID, itemsBean.fdId);
                startActivity(i);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references to a destroyed view
        // hierarchy; the next onCreateView binds fresh ones.
        unbinder.unbind();
    }

    /**
     * ButterKnife wires every listed id to this one handler during bind, and bind fails if any of
     * these ids is missing from fragment_main_chateau.
     */
    @OnClick({R.id.search_tv, R.id.left_tv, R.id.scan_tv, R.id.jiuzhuang_baijiu_tv, R.id.ksong_tv, R.id.libertinism_tv, R.id.eat_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                startIntent(SearchActivity.class);
                break;
            case R.id.left_tv:
                // This finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.scan_tv:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 2000 must match the check in onActivityResult, which ignores every
                // other code.
                startActivityForResult(intent, 2000);
                break;
            // Each category button sends its own fixed code, from 10 to 13, under
            // BUSINESS_SUPER_TYPE; what the code selects is decided by BusinessSuperTypeActivity.
            case R.id.jiuzhuang_baijiu_tv:
                Intent businessIntent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                businessIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 10);
                startActivity(businessIntent);
                break;
            case R.id.ksong_tv:
                Intent ksongIntent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                ksongIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 11);
                startActivity(ksongIntent);
                break;
            case R.id.libertinism_tv:
                Intent libertinismIntent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                libertinismIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 12);
                startActivity(libertinismIntent);
                break;
            case R.id.eat_tv:
                Intent eatIntent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                eatIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 13);
                startActivity(eatIntent);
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
        if (resultCode == Activity.RESULT_OK) {
            // A result is handled only when the scanner returned RESULT_OK with request code 2000;
            // any other result is dropped without a message.
            if (requestCode == 2000) {
                // Without data or extras there is nothing to read, so the method returns before it
                // touches the bundle.
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                // RESULT_TYPE tells success from failure; any other value reaches neither branch
                // and is ignored.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String strScan = bundle.getString(CodeUtils.RESULT_STRING);
                    // Any text that contains "http" anywhere is treated as a web address and
                    // passed unchanged to WebViewActivity; all other text is tried as JSON.
                    if (strScan.contains("http") && !TextUtils.isEmpty(strScan)) {
                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra(ExtraAction.URL, strScan);
                        startActivity(i);
                    } else {
                        try {
                            // Text that is not a JSON object throws JSONException here, which is
                            // only printed, so nothing opens. Keys that are absent match no branch
                            // below.
                            JSONObject jsonObject = new JSONObject(strScan);
                            String payType = jsonObject.optString("payType");
                            String fdId = jsonObject.optString("fdId");
                            String type = jsonObject.optString("type");
                            // For type "20" or "21" the fdId is used as the store id and payType
                            // picks the screen. For example,
                            // {"type":"20","payType":"2","fdId":"5"} opens PayTwoWayActivity with
                            // STORE_ID "5" and PAY_TYPE "2". A payType other than 1, 2 or 3 opens
                            // nothing.
                            if ((!TextUtils.isEmpty(type)&&type.equals("20")) || type.equals("21")) {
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
                                    // PayBillActivity receives the store id under ExtraAction.FD_ID,
                                    // not ExtraAction.STORE_ID.
                                    i.putExtra(ExtraAction.FD_ID, storeId);
                                    i.putExtra(ExtraAction.PAY_TYPE, payType);
                                    startActivity(i);
                                }
                            }else if (type.equals("11")){
                                String fdCode=jsonObject.optString("fdCode");
                                Intent i = new Intent(getActivity(), RegisterActivity.class);
                                i.putExtra(ExtraAction.FD_CODE,fdCode);
                                startActivity(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    // The toast text means "failed to parse QR code" and is shown when the scanner
                    // reports RESULT_FAILED.
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
