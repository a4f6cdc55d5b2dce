package com.android.richcow.flowlayou;

import android.view.View;

// 标签的点击事件回调函数
public interface OnTagClickListener {
    /**
     * item被点击时的回调函数
     * 
     * @param parent   本容器对象
     * @param view     被点击的item的视图
     * @param position 被点击的item的位置
     */
    public void onItemClick(FlowTagLayout parent, View view, int position);
}
