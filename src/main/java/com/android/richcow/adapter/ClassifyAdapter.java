/*
 * Renders a category list in which one entry at a time is highlighted. convert styles the row from
 * the bean's isSelect flag, and setSelect moves that flag to a new bean and redraws. The selection
 * lives in the GoodsBean objects, not in the views, so it survives row recycling.
 */
package com.android.richcow.adapter;

import android.view.View;

import com.android.richcow.R;
import com.android.richcow.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 分类适配器
 */

public class ClassifyAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public ClassifyAdapter() {
        super(R.layout.item_classify_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // Each branch sets the indicator, background and text color, because a recycled row still
        // carries the previous row's styling.
        if (item.isSelect) {
            helper.getView(R.id.select_line).setVisibility(View.VISIBLE);
            helper.getConvertView().setBackgroundResource(R.color.main_theme_color);
            helper.setTextColor(R.id.goods_type_name, mContext.getResources().getColor(R.color.color_tab_press));
        } else {
            helper.setTextColor(R.id.goods_type_name, mContext.getResources().getColor(R.color.color_tab_normal));
            helper.getView(R.id.select_line).setVisibility(View.INVISIBLE);
            helper.getConvertView().setBackgroundResource(R.color.white);
        }
        helper.setText(R.id.goods_type_name, item.fdName);
    }

    /**
     * 设置状态
     */
    public void setSelect(GoodsBean select) {
        for (GoodsBean goodsBean : getData()) {
            goodsBean.isSelect = false;
        }
        // The flag is set after the loop. A bean not in the data is marked, but no row shows it,
        // and a null argument throws.
        select.isSelect = true;
        // A full refresh is needed because the previously selected row must also be restyled.
        notifyDataSetChanged();
    }
}
