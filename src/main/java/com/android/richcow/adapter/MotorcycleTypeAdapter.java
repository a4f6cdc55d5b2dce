/*
 * Binds each menu item's fdName into the single tv_name text of its row, with no selection state
 * or click handling.
 */
package com.android.richcow.adapter;

import com.android.richcow.R;
import com.android.richcow.bean.CommonItemsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 玩转摩托车菜单适配器
 */
public class MotorcycleTypeAdapter extends BaseQuickAdapter<CommonItemsBean, BaseViewHolder> {

    public MotorcycleTypeAdapter() {
        super(R.layout.item_motorcycle_type_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonItemsBean item) {
        helper.setText(R.id.tv_name, item.fdName);
    }

}
