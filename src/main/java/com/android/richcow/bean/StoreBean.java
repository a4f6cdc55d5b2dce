/*
 * Describes a store with location, grade, pictures and replies, and nests lists of entries and
 * another StoreBean as detail.
 */
package com.android.richcow.bean;

import java.util.List;

public class StoreBean {

    public String fdSellerPicUrl;
    public String fdActiveName;
    public String fdTel;
    public String fdId;
    public String fdSellerName;
    public String payType;
    public String fdActiveCategoryName;
    public String fdServiceDetail;


    public String fdLongitude;
    public String fdLatitude;
    public String fdSellerId;
    /**
     * Unlike the location and distance fields, which are strings, the grade is a float and
     * fdSupermarket is an int, so both default to 0.
     */
    public float fdGrade;

    public List<StoreBean> adList;
    public List<CommonItemsBean> replyList;
    public List<CommonItemsBean> fdSellerPicList;
    public String fdDistance;
    public String fdAddress;
    public String fdKeyWord;
    public String fdEvaluateCount;
    public String fdExpiryDate;
    public int fdSupermarket;
    public List<CommonItemsBean> activeSellerList;
    /**
     * Has the same type as its owner, so store data can nest through detail and adList.
     */
    public StoreBean detail;

}
