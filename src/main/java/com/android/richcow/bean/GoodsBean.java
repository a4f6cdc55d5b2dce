/*
 * Holds a goods item with a nested GoodsBean detail and three lists of further GoodsBean entries.
 */
package com.android.richcow.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBean {

    public String fdId;
    public String fdName;
    public String fdPrice;
    public String fdPicUrl;
    public String fdBannerPicUrl;
    public String fdBuyCount;
    public String fdDetail;
    public boolean isSelect;
    public List<CategoryBean> fdPicList;
    public GoodsBean detail;
    /**
     * These three lists start empty rather than null, so they can be iterated safely until
     * something replaces them with null. fdPicList and detail, by contrast, start null.
     */
    public ArrayList<GoodsBean> category = new ArrayList<>();
    public ArrayList<GoodsBean> categoryList = new ArrayList<>();
    public ArrayList<GoodsBean> subcategory = new ArrayList<>();

}
