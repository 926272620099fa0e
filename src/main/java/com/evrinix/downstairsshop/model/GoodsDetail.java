/*
 * Describes one product in full, extending GoodsEntry with catalogue, promotion and cart-line
 * data. Scalar values are all strings that start empty, while the nested collections (pictures,
 * properties, specification, rank prices, attributes) start as null, so a missing list must be
 * checked before iteration. The type is reused as the element of the goods lists in CarsEntry and
 * OrderPreEntry.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail extends GoodsEntry {


    /**
     * The private fields below are reached through getters and setters; from can_handsel onward
     * the fields are public and have no accessors, so they are read and written directly.
     */
    private String cat_id = "";
    private String goods_sn = "";
    private String goods_name = "";
    private String collected = "";
    private String integral = "";
    private String click_count = "";
    private String brand_id = "";
    private String goods_number = "";
    private String goods_weight = "";
    private String formated_promote_price = "";
    /**
     * formated_subtotal and the public subtotal are independent strings; setting one leaves the
     * other unchanged.
     */
    private String formated_subtotal = "";
    /**
     * Promotion dates are stored as unparsed text, so any comparison with the current time is done
     * by callers.
     */
    private String promote_start_date = "";
    private String goods_unit = "";
    private String promote_end_date = "";
    /**
     * Flags such as is_shipping, is_gift, is_real and is_check are strings, not booleans; their
     * accepted values are not checked here.
     */
    private String is_shipping = "";
    public String can_handsel = "";
    public String is_gift = "";
    public String is_real = "";
    public String pid = "";
    public String subtotal = "";
    public String original_img = "";
    public String goods_img = "";
    public String goods_price = "";
    public String goods_attr_id = "";
    public String rec_type = "";
    public String extension_code = "";
    public String parent_id = "";
    public String is_check = "";

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }


    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }


    public String getFormated_promote_price() {
        return formated_promote_price;
    }

    public void setFormated_promote_price(String formated_promote_price) {
        this.formated_promote_price = formated_promote_price;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    /**
     * These collections stay null until a setter or deserializer fills them; each setter stores
     * the caller's list reference directly, so later changes to that list show through the getter.
     */
    private List<ImgEntry> pictures = null;
    /**
     * properties and goods_attr share the element type GoodsProperties but are separate lists,
     * each set through its own setter.
     */
    private List<GoodsProperties> properties = null;
    private List<GoodsSpecification> specification = null;
    private List<RankPirce> rank_prices = null;

    public List<ImgEntry> getPictures() {
        return pictures;
    }

    public void setPictures(List<ImgEntry> pictures) {
        this.pictures = pictures;
    }

    public List<GoodsProperties> getProperties() {
        return properties;
    }

    public void setProperties(List<GoodsProperties> properties) {
        this.properties = properties;
    }

    public List<GoodsSpecification> getSpecification() {
        return specification;
    }

    public void setSpecification(List<GoodsSpecification> specification) {
        this.specification = specification;
    }

    public List<RankPirce> getRank_prices() {
        return rank_prices;
    }


    public void setRank_prices(List<RankPirce> rank_prices) {
        this.rank_prices = rank_prices;
    }

    /**
     * Starts false; the accessor pair isCompare/setCompare follows boolean bean naming for a
     * property called compare.
     */
    private boolean isCompare = false;

    public boolean isCompare() {
        return isCompare;
    }

    public void setCompare(boolean compare) {
        isCompare = compare;
    }

    public String getFormated_subtotal() {
        return formated_subtotal;
    }

    public void setFormated_subtotal(String formated_subtotal) {
        this.formated_subtotal = formated_subtotal;
    }

    private List<GoodsProperties> goods_attr = null;

    public List<GoodsProperties> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsProperties> goods_attr) {
        this.goods_attr = goods_attr;
    }

    /**
     * Per-rank price entry; as a non-static inner class every instance is bound to an enclosing
     * GoodsDetail, so creating one needs that outer instance.
     */
    public class RankPirce implements Serializable {

//        id	string
//        rank_name	string
//        price	string

        public String id = "";
        /**
         * All three values start as empty strings, price included, so any numeric use needs
         * parsing by the caller.
         */
        public String rank_name = "";
        public String price = "";
    }
}
