/*
 * Holds address and company fields for one area as plain public strings. The only constructor
 * fills in name alone, so every other field stays null until it is assigned directly.
 */
package com.android.richcow.bean;

public class AreaBean {

    public AreaBean(String name) {
        this.name = name;
    }

    public String fdAddress;
    public String fdAreaName;
    public String fdBusiness;
    public String fdCity;
    public String fdCompanyId;
    public String fdCompanyName;
    public String fdDistrict;
    public String fdProvince;
    public String fdStreet;
    public String fdStreetNumber;
    public String name;
}
