package com.android.richcow.flowlayou;

import java.util.List;

//选择监听
public interface OnTagSelectListener {
    /**
     * 选中项变化时的回调函数
     * @param parent       本容器对象
     * @param selectedList 被选中的item的位置列表
     */
    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
