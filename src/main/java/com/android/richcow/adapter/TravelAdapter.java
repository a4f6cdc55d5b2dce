/*
 * Shows tourist routes as rows of picture, name and price, inflating or reusing each row and
 * binding it through a ViewHolder held in the tag.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 旅游线路: picture, name and price of each tourist route.
 */
public class TravelAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public TravelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, then sized once by autoSize.
            convertView = mInflater.inflate(R.layout.item_travel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // Loads through Glide with the shared placeholder, so a reused row's image view gets the
        // new route's picture.
        Glide.with(mContext).load(item.fdPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.titleTv.setText(item.fdName);
        // An empty or null fdPrice leaves the price blank instead of formatting it, so a route
        // without a price shows no stray text; a value such as 1280 goes through price_forrmat.
        holder.priceTv.setText(TextUtils.isEmpty(item.fdPrice) ? "" : mContext.getString(R.string.price_forrmat, item.fdPrice));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.price_tv)
        TextView priceTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
