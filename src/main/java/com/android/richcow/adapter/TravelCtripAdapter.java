/*
 * Lists trips, each showing an image, a name, a trip-status label and a deposit-status label. It
 * uses the view-holder pattern, in which the holder is created with the inflated view, stored as
 * its tag, and reused on recycled rows.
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

public class TravelCtripAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public TravelCtripAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_travel_ctrip_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Scaling is applied once, to the freshly inflated layout. Recycled views are already
            // sized.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean commonItemsBean = getItem(position);
        // The placeholder shows while the picture loads, or if fdPicUrl gives no image.
        Glide.with(mContext).load(commonItemsBean.fdPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.titleTv.setText(commonItemsBean.fdName);
        // Trip-status codes 1 through 5 each map to a label. Any other code leaves whatever text
        // the recycled view last displayed.
        switch (commonItemsBean.fdStatus) {
            case 1:
                holder.statusTv.setText("未出行");
                break;
            case 2:
                holder.statusTv.setText("已开团");
                break;
            case 3:
                holder.statusTv.setText("已出行");
                break;
            case 4:
                holder.statusTv.setText("已结束");
                break;
            case 5:
                holder.statusTv.setText("已过期");
                break;
            default:
                break;

        }
        // Deposit-status codes 0 through 3 map to labels. Other codes leave the previous row's
        // text in place, as in the trip-status switch.
        switch (commonItemsBean.fdDepositStatus) {
            case 0:
                holder.travelStatusTv.setText("未申请");
                break;
            case 1:
                holder.travelStatusTv.setText("处理中");
                break;
            case 2:
                holder.travelStatusTv.setText("已退还（处理完成）");
                break;
            case 3:
                holder.travelStatusTv.setText("退款失败");
                break;
            default:
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.travel_status_tv)
        TextView travelStatusTv;
        @BindView(R.id.status_tv)
        TextView statusTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
