/*
 * Shows named items under index headers. A row shows its tv_index header only when its index
 * differs from the previous item's. With data sorted by index, each group gets exactly one header;
 * for indices A, A, B, headers appear on rows 0 and 2.
 */
package com.android.richcow.adapter;

import android.view.View;

import com.android.richcow.R;
import com.android.richcow.bean.CommonItemsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MotorcycleAdapter extends BaseQuickAdapter<CommonItemsBean, BaseViewHolder> {
    public MotorcycleAdapter() {
        super(R.layout.item_motorcycle_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonItemsBean item) {
        // The first row has no predecessor, so it always shows its header.
        if (helper.getLayoutPosition() != 0) {
            CommonItemsBean up = getData().get(helper.getLayoutPosition() - 1);
            // A null index on the previous item throws here.
            if (up.index.equals(item.index)) {
                helper.getView(R.id.tv_index).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_index).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_index, item.index);
            }
        } else {
            helper.getView(R.id.tv_index).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_index, item.index);
        }
        helper.setText(R.id.tv_name, item.fdName);
    }
}
