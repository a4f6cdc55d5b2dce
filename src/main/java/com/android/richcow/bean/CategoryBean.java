/*
 * Describes one category that can contain child categories of the same type, so categories can
 * nest to any depth.
 */
package com.android.richcow.bean;

import java.util.List;

public class CategoryBean {
    public String fdBannerPicUrl;
    public String fdId;
    public String fdName;
    public String fdPicUrl;
    /**
     * Stays null unless assigned, so code reading it must check for null.
     */
    public List<CategoryBean> categoryList;
}
