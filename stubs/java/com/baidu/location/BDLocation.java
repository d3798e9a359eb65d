// Stand-in for the location SDK's com.baidu.location.BDLocation (not served by any registry).
package com.baidu.location;

/**
 * One fix as the app reads it: the address parts of the place, each "" when unknown (never null).
 */
public class BDLocation {

    private final String province;
    private final String city;
    private final String district;

    BDLocation(String province, String city, String district) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
