/*
 * Binds each points record of the list to a row of three text views, reusing recycled rows through
 * a ViewHolder kept in the row's tag.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.android.richcow.bean.CommonItemsBean;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 积分明细: what the points were for, when, and how many.
 */
public class IntegralSubsidiaryAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public IntegralSubsidiaryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated, bound and scaled; a recycled row already carries its holder
        // in the tag, so the cast below relies on every row of this adapter being made here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integral_subsidiary, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // All three values are set exactly as the item holds them, with no formatting.
        holder.titleTv.setText(item.fdTitle);
        holder.timeTv.setText(item.fdCreateTime);
        holder.integralTv.setText(item.fdIntegral);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.integral_tv)
        TextView integralTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
