/*
 * Collects the lists, company area and goods detail for one index screen into a single holder.
 * Every field starts null until it is assigned.
 */
package com.android.richcow.bean;

import java.util.List;

public class IndexBean {


    public List<CommonItemsBean> activeSellerList;
    public List<CommonItemsBean> bannerList;
    public List<CommonItemsBean> adList;
    public AreaBean company;
    public List<CommonItemsBean> bannerAdList;
    public List<CommonItemsBean> goodsList;
    public List<CommonItemsBean> menuList;
    public List<CommonItemsBean> characterAdList;
    public List<CommonItemsBean> hotTouristRoute;

    public GoodsBean goodsDetail;
}
