/*
 * Orders items by their index field: "@" sorts before everything, "#" after everything, and other
 * values by String.compareTo, so "A" comes before "B".
 */
package com.android.richcow.util;

import com.android.richcow.bean.CommonItemsBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CommonItemsBean> {


    public int compare(CommonItemsBean o1, CommonItemsBean o2) {
        if (o1.index.equals("@") || o2.index.equals("#")) {
            return -1;
        } else if (o1.index.equals("#") || o2.index.equals("@")) {
            return 1;
        } else {
            return o1.index.compareTo(o2.index);
        }
    }

}
