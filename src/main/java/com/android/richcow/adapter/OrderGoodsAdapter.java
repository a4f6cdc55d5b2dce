/*
 * Fills each goods row with a Glide-loaded picture and three text lines, inflating rows only when
 * the list has none to recycle and finding their views through the holder kept in the tag.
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
import com.android.richcow.bean.CommonItemsBean;
import com.bumptech.glide.Glide;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 商品列表: picture, name, price and sold count of each goods.
 */
public class OrderGoodsAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public OrderGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // The placeholder shows while loading, and on a recycled row it also keeps the previous
        // goods' picture from lingering until the new one arrives.
        Glide.with(mContext).load(item.fdPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.nameTv.setText(item.fdName);
        // price_forrmat takes fdPrice as its format argument, so any text around the number comes
        // from the string resource.
        holder.priceTv.setText(mContext.getString(R.string.price_forrmat, item.fdPrice));
        // A null count blanks the field rather than leaving a recycled row's old text; a count of
        // 12 reads 已售12.
        holder.buyCountTv.setText(item.fdBuyCount == null ? "" : "已售" + item.fdBuyCount);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.buy_count_tv)
        TextView buyCountTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
