/*
 * Binds each balance record to a row of description, time and amount, reusing recycled rows
 * through the holder saved in the tag.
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

import java.util.Locale;

/**
 * 余额明细: description, time and amount of each cash income or expense.
 */
public class TouchBalanceAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public TouchBalanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row creation and autoSize run once per view; reused rows go straight to binding.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_touch_balance, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // Description and time are shown as stored; only the amount is formatted.
        holder.descTv.setText(item.fdDescription);
        holder.timeTv.setText(item.fdCreateTime);
        // Locale.US keeps the decimal point a dot whatever the device language, and %.2f rounds to
        // two places, so 12.5 shows as 12.50 and 3.456 as 3.46; a negative amount keeps its minus
        // sign.
        holder.moneyTv.setText(String.format(Locale.US, "%.2f", item.fdMoney));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.money_tv)
        TextView moneyTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
