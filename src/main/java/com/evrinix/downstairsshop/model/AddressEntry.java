/*
 * Serializable address record, so it can travel in an Intent or Bundle. The ids and the consignee
 * are read-only, while the region names, the street address and the default flag have setters.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 收货地址。province、city、district 为地区 id，*_name 为名称；default_address 为 1 表示默认地址
 */
public class AddressEntry implements Serializable {
    private String id = "";
    private String consignee = "";
    /**
     * Public and also read through getPhone, so both paths reach the same value.
     */
    public String tel = "";
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Setting a *_name does not change the matching id field, so an edit has to keep the two in
     * step.
     */
    private String province_name = "";
    private String city_name = "";
    private String district_name = "";
    private String address = "";
    /**
     * Starts at 0, so a new entry is not the default.
     */
    private int default_address = 0;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    /**
     * 联系电话，即 tel
     */
    public String getPhone() {
        return tel;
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

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Replaces only the street part; the region fields stay as they are.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public int getDefault_address() {
        return default_address;
    }

    public void setDefault_address(int default_address) {
        this.default_address = default_address;
    }
}
