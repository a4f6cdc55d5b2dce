/*
 * Adapts a list of card beans to rows of the card list. getView reuses rows through a tagged
 * ViewHolder and fills the three texts for each position, masking the card number.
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
 * 银行卡: bank, holder and the card number with only its last four digits shown.
 */
public class BankCardAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bank_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Screen scaling is applied only when a row is first inflated; recycled rows keep the
            // size they got then.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        holder.bankNameTv.setText(item.bankName);
        holder.accountNameTv.setText(item.accoutName);
        // A null number is treated as empty.
        String cardNo = item.cardNo == null ? "" : item.cardNo;
        // A number longer than four characters, such as 6222021234567890, shows as **** **** ****
        // 7890; one of four or fewer, such as 1234, is shown as it is.
        holder.cardNoTv.setText(cardNo.length() > 4 ? "**** **** **** " + cardNo.substring(cardNo.length() - 4) : cardNo);
        return convertView;
    }

    /**
     * Holds the row's views, found once by ButterKnife, so recycled rows skip the lookups.
     */
    static class ViewHolder {
        @BindView(R.id.bank_name_tv)
        TextView bankNameTv;
        @BindView(R.id.account_name_tv)
        TextView accountNameTv;
        @BindView(R.id.card_no_tv)
        TextView cardNoTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
