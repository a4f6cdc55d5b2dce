// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one reported position.
package com.baidu.location;

/**
 * Fields are fixed at construction here; Baidu's BDLocation has setters and more.
 */
public class BDLocation {
    private final double longitude;
    private final double latitude;
    private final String addrStr;
    private final String district;

    public BDLocation(double longitude, double latitude, String addrStr, String district) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrStr = addrStr;
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getDistrict() {
        return district;
    }
}
