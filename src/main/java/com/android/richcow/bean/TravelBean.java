/*
 * Holds a travel entry's id, picture and two int statuses, which default to 0.
 */
package com.android.richcow.bean;

public class TravelBean {

    public String fdId;
    public String fdPicUrl;
    public int fdStatus;
    public int fdDepositStatus;
}
