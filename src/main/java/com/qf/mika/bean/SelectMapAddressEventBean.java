package com.qf.mika.bean;

public class SelectMapAddressEventBean {
    public double selectLat;
    public double selectLng;
    public String selectName;
    public String selectAddress;

    /**
     * lat and lng are primitives and so are never null; name and address may be null.
     */
    public SelectMapAddressEventBean(double selectLat, double selectLng, String selectName, String selectAddress) {
        this.selectLat = selectLat;
        this.selectLng = selectLng;
        this.selectName = selectName;
        this.selectAddress = selectAddress;
    }
}
