/*
 * Turns GoodsBean items into picture-and-name cells. Each cell is inflated once and then recycled
 * through a ViewHolder kept in the view's tag. Glide loads the picture asynchronously.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.android.richcow.bean.GoodsBean;
import com.bumptech.glide.Glide;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 二级分类下的子分类: picture and name of each subcategory in the grid of ClassifyGoodsAdapter.
 */
public class ClassifyGoodsInfoAdapter extends BaseAbsAdapter<GoodsBean> {
    public ClassifyGoodsInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_classify_goods_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Scaling for the screen happens only for newly inflated cells.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean goodsBean = getItem(position);
        // Glide shows the placeholder until the picture arrives. Loading into the holder's view
        // replaces any request left from the cell's previous item.
        Glide.with(mContext).load(goodsBean.fdPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        // Both fields are set on every call, since a recycled cell still holds the previous item's
        // content.
        holder.nameTv.setText(goodsBean.fdName);
        return convertView;
    }

    /**
     * Views found once per inflated cell and reused through the tag.
     */
    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.name_tv)
        TextView nameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
