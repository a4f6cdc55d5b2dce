/*
 * Fills evaluation rows with the author's avatar and name, a star rating, the time and the text.
 * Rows are recycled through a ViewHolder in the view's tag. Every field is rewritten on each call,
 * so a reused row shows only the current item.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.android.richcow.bean.CommonItemsBean;
import com.bumptech.glide.Glide;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 评价: avatar, user name, grade, time and text of each evaluation.
 */
public class EvaluateAdapter extends BaseAbsAdapter<CommonItemsBean> {
    public EvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_evaluate, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Screen scaling runs once, when the row is first inflated.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonItemsBean item = getItem(position);
        // Glide puts the placeholder in the avatar until the image arrives.
        Glide.with(mContext).load(item.fdHeaderPicUrl).placeholder(R.mipmap.allmorentu).into(holder.avatarIv);
        holder.nameTv.setText(item.fdUserName);
        // fdGrade is passed straight to the RatingBar as its rating, so 4 fills four stars; the
        // bar's own star count and step decide how other values appear.
        holder.gradeRb.setRating(item.fdGrade);
        holder.timeTv.setText(item.fdCreateTime);
        holder.contentTv.setText(item.fdContent);
        return convertView;
    }

    /**
     * Views are bound once per inflated row and read back from the tag when the row is recycled.
     */
    static class ViewHolder {
        @BindView(R.id.avatar_iv)
        ImageView avatarIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.grade_rb)
        RatingBar gradeRb;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.content_tv)
        TextView contentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
