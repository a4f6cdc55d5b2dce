/*
 * Holds one user's profile. Counts, grade and type are ints that default to 0, while the balance
 * is kept as a string.
 */
package com.android.richcow.bean;

public class UserBean {

    public int fdIntegral;
    public String fdNo;
    public int fdGrade;
    public int fdUserCount;
    public int fdType;
    public int fdSellerCount;
    public String fdBalance;
    public String fdName;
    public String fdCarNo;
    public String fdId;

    public String fdCode;
    public String fdPicUrl;
    public String fdNickName;
    public String fdIdCard;
    public String fdShareQRCode;
    public String fdGradeUrl;

    /**
     * These three flags default to false until they are set.
     */
    public boolean hasCard;
    public boolean hasIdCard;
    public boolean hasCar;
}
