/*
 * Holds two strings and an int type. The int type defaults to 0 until it is set.
 */
package com.android.richcow.bean;

public class CodeBean {

    public String fdCode;
    public String fdId;
    public int type;
}
