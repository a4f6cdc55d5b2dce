/*
 * Builds a horizontal bar of equally weighted tabs and keeps one of them highlighted.
 * setTabItemViews lays out the tabs, optionally around a centre view, and wires each click either
 * to the attached ViewPager or straight to select. setUpWithViewPager makes page changes drive
 * select. Both end by syncing to the pager's current page, so they may be called in either order.
 */
package com.android.richcow.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: equal-width tabs, an optional centre view between the two halves, and the
 * selected tab following the pager.
 */
public class BottomTabView extends LinearLayout {
    /**
     * Tabs in pager order; the centre view is not in this list, so tab indices match page indices.
     */
    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        setTabItemViews(tabItemViews, null);
    }

    public void setTabItemViews(List<TabItemView> items, View centerView) {
        removeAllViews();
        tabItemViews.clear();
        tabItemViews.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            // The centre view goes before tab size/2: with 4 tabs the order is tab0, tab1, centre,
            // tab2, tab3, and with 5 tabs two sit left of it and three sit right.
            if (centerView != null && i == items.size() / 2) {
                // Added without a weight, so the weighted tabs share the width it leaves.
                addView(centerView);
            }
            final int position = i;
            TabItemView item = items.get(i);
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // With a pager, the highlight follows through onPageSelected rather than
                        // here, so the bar and the pager can't disagree.
                        viewPager.setCurrentItem(position);
                    } else {
                        select(position);
                    }
                }
            });
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // addOnPageChangeListener: the screens' own setOnPageChangeListener does not replace it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    /**
     * A position outside the tab range clears every highlight.
     */
    private void select(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setSelectedState(i == position);
        }
    }

    /**
     * One tab: icon above title, in its normal or selected colour and icon.
     */
    public static class TabItemView extends LinearLayout {
        private final ImageView iconView;
        private final TextView titleView;
        private final int colorNormal;
        private final int colorSelected;
        private final int iconNormalRes;
        private final int iconSelectedRes;

        public TabItemView(Context context, String title, int colorNormalRes, int colorSelectedRes,
                           int iconNormalRes, int iconSelectedRes) {
            super(context);
            // Colours are resolved once here; icons stay resource ids and are set on each state
            // change.
            this.colorNormal = ContextCompat.getColor(context, colorNormalRes);
            this.colorSelected = ContextCompat.getColor(context, colorSelectedRes);
            this.iconNormalRes = iconNormalRes;
            this.iconSelectedRes = iconSelectedRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            iconView = new ImageView(context);
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(12);
            addView(iconView);
            addView(titleView);
            // Each tab starts in its normal look until the bar calls select.
            setSelectedState(false);
        }

        public void setSelectedState(boolean selected) {
            iconView.setImageResource(selected ? iconSelectedRes : iconNormalRes);
            titleView.setTextColor(selected ? colorSelected : colorNormal);
        }
    }
}
