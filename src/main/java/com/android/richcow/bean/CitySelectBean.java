/*
 * Groups three lists of CommonItemsBean entries for city selection, and each list stays null until
 * assigned.
 */
package com.android.richcow.bean;

import java.util.List;

public class CitySelectBean {
    public List<CommonItemsBean> provinceList;
    public List<CommonItemsBean> historyList;
    public List<CommonItemsBean> hotList;
}
