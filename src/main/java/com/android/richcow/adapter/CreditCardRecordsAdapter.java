/*
 * Builds rows of consumption records with a link to evaluate each one not yet rated. getView
 * recycles rows through a ViewHolder and fills the picture, store name, formatted amount and time.
 * It then sets the evaluate text and click handling from fdEvaluateStatus.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.android.richcow.activity.EvaluateActivity;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.constant.ExtraAction;
import com.bumptech.glide.Glide;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 刷卡记录: store, amount and time of each consumption. A record not yet evaluated
 * (fdEvaluateStatus 0) offers "去评价", which opens EvaluateActivity with the record.
 */
public class CreditCardRecordsAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public CreditCardRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_credit_card_records, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener captures this row's record.
        final CommonItemsBean item = getItem(position);
        Glide.with(mContext).load(item.fdPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.nameTv.setText(item.fdSellerName);
        // The amount is passed as the format argument of the price_forrmat string resource.
        holder.moneyTv.setText(mContext.getString(R.string.price_forrmat, item.fdAmount));
        holder.timeTv.setText(item.fdCreateTime);
        // Only 0 counts as not evaluated; any other status shows "已评价".
        if (item.fdEvaluateStatus == 0) {
            holder.evaluateTv.setText("去评价");
            // setOnClickListener also makes the text clickable again if a recycled row had it
            // turned off.
            holder.evaluateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    // Passing the bean in an Intent requires CommonItemsBean to be Serializable or
                    // Parcelable.
                    intent.putExtra(ExtraAction.COMMONITEMSBEAN_ITEM, item);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.evaluateTv.setText("已评价");
            // Both the listener and clickability are reset because a recycled row may still carry
            // the listener of an earlier unevaluated record, which would open that record instead.
            holder.evaluateTv.setOnClickListener(null);
            holder.evaluateTv.setClickable(false);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.money_tv)
        TextView moneyTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.evaluate_tv)
        TextView evaluateTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
