/*
 * Loads one goods item's detail by the id in the arguments and fills the image banner, name and
 * price from the answer. The request runs each time onActivityCreated does. The callback stores
 * the item in a public field, rebuilds the banner's image list from scratch, and hides the banner
 * when there are no images. It then posts the item's detail text on the default EventBus, so
 * subscribers elsewhere receive it by its type.
 */
package com.android.richcow.activity.fragment.goodsfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.GoodsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用:产品详情模块—-详情
 */
public class GoodsDetailsFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.notice_price_tv)
    TextView noticePriceTv;

    /**
     * Set in onCreateView and released in onDestroyView; the bound views are valid only between
     * the two.
     */
    Unbinder unbinder;
    private String fdId;
    //产品图列表
    List<CommonItemsBean> bannerList = new ArrayList<>();
    //产品信息bean
    public GoodsBean goodsItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        fdId = bundle.getString(ExtraAction.FD_ID);
        // The arguments must carry ExtraAction.FD_ID. It is read before the request that uses it.
        getData();
    }

    //请求获取产品详情
    private void getData() {
        PortAPI.mallGoodsDetail(this, fdId, new DialogCallback<LzyResponse<IndexBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                goodsItem = response.body().data.goodsDetail;
                // A rebuilt view asks again, so the last answer's images go first.
                bannerList.clear();
                if (!CollectionUtil.isEmpty(response.body().data.bannerList)) {
                    bannerList.addAll(response.body().data.bannerList);
                }
                // Tested on the refilled list, so an answer with a null or empty banner list hides
                // the banner.
                if (CollectionUtil.isEmpty(bannerList)) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    banner.setImageLoader(new GlideImageLoader());
                    // One URL per banner item, in the answer's order; for example, two items give
                    // two slides.
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        images.add(bannerList.get(i).fdPicUrl);
                    }
                    banner.setImages(images);
                    // start comes after setImageLoader and setImages, so both are in place when
                    // playback begins.
                    banner.start();
                }
                // Without a goods item the name, price and event are skipped, but the banner above
                // is still updated.
                if (goodsItem != null) {
                    nameTv.setText(goodsItem.fdName);
                    priceTv.setText(getString(R.string.price_forrmat, goodsItem.fdPrice));
                    EventBus.getDefault().post(goodsItem.fdDetail);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
