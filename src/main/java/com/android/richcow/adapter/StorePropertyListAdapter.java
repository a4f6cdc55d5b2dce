/*
 * Lists a salesman's stores as rows of picture, name, address and phone, inflating a row only when
 * no recycled one is passed in and keeping its views in a ViewHolder on the tag.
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
 * 商家列表 of a salesman: picture, name, address and phone of each store.
 */
public class StorePropertyListAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public StorePropertyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // parent supplies the layout params, but the row is not attached (false); the list
            // adds it itself.
            convertView = mInflater.inflate(R.layout.item_store_property_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // Uses the same seller picture field as StoreAdapter, with the shared placeholder showing
        // while Glide loads.
        Glide.with(mContext).load(item.fdSellerPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.nameTv.setText(item.fdSellerName);
        holder.addrTv.setText(item.fdAddress);
        // The phone comes from fdTel here, not the fdPhone field that OxPowderAdapter shows.
        holder.phoneTv.setText(item.fdTel);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.addr_tv)
        TextView addrTv;
        @BindView(R.id.phone_tv)
        TextView phoneTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
