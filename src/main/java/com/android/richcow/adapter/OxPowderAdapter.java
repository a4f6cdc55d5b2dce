/*
 * Shows each introduced member as a row of avatar, name, phone and join time, with recycled rows
 * reusing the holder stored in their tag.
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
 * 牛粉: avatar, name, phone and join time of each member the user introduced.
 */
public class OxPowderAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public OxPowderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, binding and autoSize happen once per row view, and later passes only rebind
        // data, so a layout change belongs here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ox_powder, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // Glide replaces any load still pending on a reused ImageView, and the placeholder stands
        // in until the header picture arrives.
        Glide.with(mContext).load(item.fdHeaderPicUrl).placeholder(R.mipmap.allmorentu).into(holder.avatarIv);
        // Text fields are overwritten on every pass, which keeps a recycled row from showing the
        // previous member.
        holder.nameTv.setText(item.fdUserName);
        holder.phoneTv.setText(item.fdPhone);
        holder.timeTv.setText(item.fdCreateTime);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.avatar_iv)
        ImageView avatarIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.phone_tv)
        TextView phoneTv;
        @BindView(R.id.time_tv)
        TextView timeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
