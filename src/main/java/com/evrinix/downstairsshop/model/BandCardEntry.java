/*
 * Read-only brand record whose fields start as empty strings; BrandAdapter shows its name and
 * logo.
 */
package com.evrinix.downstairsshop.model;

/**
 * 品牌；brand_logo 为品牌图片地址
 */
public class BandCardEntry {
    private String brand_id = "";
    private String brand_name = "";
    private String brand_logo = "";

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }
}
