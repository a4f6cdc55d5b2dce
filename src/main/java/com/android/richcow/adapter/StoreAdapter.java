/*
 * Renders each store row and reports navigation taps through an optional listener held by the
 * adapter. getView inflates or reuses a row, fills picture, text and rating from the item, and
 * attaches a fresh click handler to the navigation view. The screen may set or change the listener
 * at any time, since the handler reads the field only when clicked.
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
 * 商家列表: picture, name, category, grade, address and distance of each store. The row's
 * "导航" control reports its store to the NavListener; a tap elsewhere is the list's item click.
 */
public class StoreAdapter extends BaseAbsAdapter<CommonItemsBean> {
    /**
     * May be null, in which case navigation taps do nothing; it is read at click time, not at bind
     * time.
     */
    private NavListener navListener;

    public interface NavListener {
        void onNav(CommonItemsBean item);
    }

    public StoreAdapter(Context context) {
        super(context);
    }

    public void setNavListener(NavListener navListener) {
        this.navListener = navListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // final so the click handler below can capture this row's item.
        final CommonItemsBean item = getItem(position);
        Glide.with(mContext).load(item.fdSellerPicUrl).placeholder(R.mipmap.allmorentu).into(holder.imageIv);
        holder.nameTv.setText(item.fdSellerName);
        holder.typeTv.setText(item.fdActiveCategoryName);
        // fdGrade becomes the rating unchanged; the bar's star count comes from the layout.
        holder.gradeRb.setRating(item.fdGrade);
        holder.addrTv.setText(item.fdAddress);
        holder.distanceTv.setText(item.fdDistance);
        // A new handler is set on every bind, so a recycled row reports the item now shown in it
        // rather than the one it was first made for.
        holder.navTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navListener != null) {
                    navListener.onNav(item);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.grade_rb)
        RatingBar gradeRb;
        @BindView(R.id.addr_tv)
        TextView addrTv;
        @BindView(R.id.distance_tv)
        TextView distanceTv;
        @BindView(R.id.nav_tv)
        TextView navTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
