/*
 * Plain data holder with an id, a name and a selection flag that starts false.
 */
package com.android.richcow.model;

public class ClassifyModel {

    public int id;
    public String name;
    public boolean isSelect = false;
}
