/*
 * Supplies rows to a vertically scrolling banner. Each row shows an item's fdTitle, and a tap
 * opens a screen chosen by redirectType. Type 0 opens fdUrl in WebViewActivity, type 1 opens store
 * details, and type 2 opens goods details, both passing targetId. Any other type does nothing.
 */
package com.android.richcow.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.richcow.R;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.constant.ExtraAction;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;

import java.util.List;

public class VerticalAdapter extends BaseBannerAdapter<CommonItemsBean> {
    public VerticalAdapter(List<CommonItemsBean> datas) {
        super(datas);
    }

    @Override
    public View getView(VerticalBannerView verticalBannerView) {
        // Inflating with a null parent means the root layout parameters from item_layout are not
        // applied.
        return LayoutInflater.from(verticalBannerView.getContext()).inflate(R.layout.item_layout, null);
    }

    @Override
    public void setItem(final View view, final CommonItemsBean itemsBean) {
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        // A null or empty title shows as blank text.
        tvInfo.setText(TextUtils.isEmpty(itemsBean.fdTitle) ? "" : itemsBean.fdTitle);
        // Each setItem call replaces the listener, and the new one captures that call's itemsBean,
        // so a tap always acts on the item currently displayed.
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (itemsBean.redirectType) {
                    case 0:
                        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                        intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                        view.getContext().startActivity(intent);
                        break;
                    case 1:
                        Intent storeIntent = new Intent(view.getContext(), StoreDetailsActivity.class);
                        // Store and goods targets both use targetId, but under different extra
                        // keys.
                        storeIntent.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                        view.getContext().startActivity(storeIntent);
                        break;
                    case 2:
                        Intent goodsIntent = new Intent(view.getContext(), GoodsDetailsActivity.class);
                        goodsIntent.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                        view.getContext().startActivity(goodsIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
