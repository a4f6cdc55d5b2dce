/*
 * Shows second-level categories as a list. Each row holds the category name and a nested grid of
 * its subcategories, fed by the row's own ClassifyGoodsInfoAdapter. Tapping a grid cell opens
 * BusinessSuperTypeActivity with that subcategory's id. A row's holder and nested adapter are
 * built once, when its view is inflated, and reused through the view tag.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.bean.GoodsBean;
import com.android.richcow.constant.ExtraAction;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.wangmq.library.widget.CustomGridView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类商品
 */

public class ClassifyGoodsAdapter extends BaseAbsAdapter<GoodsBean> {
    public ClassifyGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_classify_goods_list, parent,
                    false);
            holder = new ViewHolder(convertView);
            // The nested adapter is created only with a new row view. A recycled row keeps its
            // adapter and just receives new data.
            holder.classifyGoodsInfoAdapter = new ClassifyGoodsInfoAdapter(mContext);
            holder.classicListGv.setAdapter(holder.classifyGoodsInfoAdapter);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean goodsBean = getItem(position);
        holder.classifyNameTv.setText(goodsBean.fdName);
        // The subcategories are copied into a new list, so the nested adapter does not share the
        // bean's own list. A null subcategory list throws in addAll.
        List<GoodsBean> goodsBeanList = new ArrayList<>();
        goodsBeanList.addAll(goodsBean.subcategory);
        holder.classifyGoodsInfoAdapter.setDataSource(goodsBeanList);
        // The listener is replaced on every bind. It reads the clicked bean from the grid's
        // adapter rather than capturing the outer goodsBean, so it follows whatever data the row
        // currently shows.
        holder.classicListGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GoodsBean goodsBean = (GoodsBean) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(mContext, BusinessSuperTypeActivity.class);
                // The super-type extra is always -1 here, and only the category id varies per
                // click.
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, -1);
                intent.putExtra(ExtraAction.GOODS_CATEGORY_ID, goodsBean.fdId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.classify_name_tv)
        TextView classifyNameTv;
        @BindView(R.id.delete_tv)
        TextView deleteTv;
        @BindView(R.id.classic_list_gv)
        CustomGridView classicListGv;
        /**
         * Assigned by getView, not by Butter Knife, and lives as long as the row view.
         */
        public ClassifyGoodsInfoAdapter classifyGoodsInfoAdapter;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
