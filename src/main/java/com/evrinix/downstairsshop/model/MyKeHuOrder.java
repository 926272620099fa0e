/*
 * An order extended with an affiliate block; affiliate_info has no initializer, so it is null
 * until set.
 */
package com.evrinix.downstairsshop.model;

public class MyKeHuOrder extends OrderEntry {


    private AffiliateInfo affiliate_info;

    public AffiliateInfo getAffiliate_info() {
        return affiliate_info;
    }

    public void setAffiliate_info(AffiliateInfo affiliate_info) {
        this.affiliate_info = affiliate_info;
    }

    /**
     * Non-static inner class, so instances need an enclosing MyKeHuOrder; all four values are
     * strings starting empty.
     */
    public class AffiliateInfo {
        public String auser = "";
        public String money = "";
        public String separate_type = "";
        public String parent_id = "";
    }

}
