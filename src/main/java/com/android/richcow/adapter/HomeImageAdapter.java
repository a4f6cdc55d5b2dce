/*
 * Shows drawable resources in grid cells. The mall flag set through setMall decides how each
 * picture is fitted, and getView applies it to every cell it fills.
 */
package com.android.richcow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.richcow.R;
import com.wangmq.library.adapter.BaseAbsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 图片宫格: shows drawable resource ids. On the mall pages (setMall(true)) each picture is scaled
 * to the cell width keeping its proportions; elsewhere it keeps its own size, centred in the cell.
 */
public class HomeImageAdapter extends BaseAbsAdapter<Integer> {
    /**
     * False until setMall is called, so a new adapter fits pictures the non-mall way.
     */
    private boolean isMall;

    public HomeImageAdapter(Context context) {
        super(context);
    }

    public void setMall(boolean isMall) {
        this.isMall = isMall;
        // Redraws the visible cells so the new fit takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call rather than at inflation, since a recycled cell may have been laid out
        // under the other mode.
        holder.imageIv.setAdjustViewBounds(isMall);
        holder.imageIv.setScaleType(isMall ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_INSIDE);
        // The Integer is unboxed here, so a null entry cannot be shown.
        holder.imageIv.setImageResource(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
