/*
 * Holds a search keyword string and an integer type in public fields.
 */
package com.android.richcow.even;

public class SearchEven {

    public String keyWord;
    public int type;
}
