/*
 * Carries a user's money balances as plain strings, each amount kept twice: a raw value and a
 * matching _formated display text. Nothing links the two copies, so setting one never updates the
 * other and callers must set both. Every field starts as an empty string, so a getter returns null
 * only if a caller stored null.
 */
package com.evrinix.downstairsshop.model;

public class FenXiaoManager {

    /**
     * A raw amount is never parsed here, so any numeric check or arithmetic on it happens in the
     * caller, and a malformed value is stored without complaint.
     */
    private String affiliate_money = "";
    private String affiliate_money_formated = "";
    private String user_money = "";
    private String user_money_formated = "";
    private String take_money = "";
    private String take_money_formated = "";
    private String surplus_money = "";
    private String surplus_money_formated = "";
    /**
     * The credit group is declared formatted-first, unlike the others, and adds a third field,
     * credit_money_status, whose values this class neither defines nor checks.
     */
    private String credit_money_formated = "";
    private String credit_money = "";
    private String credit_money_status = "";

    public String getCredit_money_formated() {
        return credit_money_formated;
    }

    public void setCredit_money_formated(String credit_money_formated) {
        this.credit_money_formated = credit_money_formated;
    }

    public String getCredit_money_status() {
        return credit_money_status;
    }

    public void setCredit_money_status(String credit_money_status) {
        this.credit_money_status = credit_money_status;
    }

    public String getAffiliate_money() {
        return affiliate_money;
    }

    public void setAffiliate_money(String affiliate_money) {
        this.affiliate_money = affiliate_money;
    }

    public String getAffiliate_money_formated() {
        return affiliate_money_formated;
    }

    public void setAffiliate_money_formated(String affiliate_money_formated) {
        this.affiliate_money_formated = affiliate_money_formated;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getUser_money_formated() {
        return user_money_formated;
    }

    public void setUser_money_formated(String user_money_formated) {
        this.user_money_formated = user_money_formated;
    }

    public String getTake_money() {
        return take_money;
    }

    public void setTake_money(String take_money) {
        this.take_money = take_money;
    }

    public String getTake_money_formated() {
        return take_money_formated;
    }

    public void setTake_money_formated(String take_money_formated) {
        this.take_money_formated = take_money_formated;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public void setSurplus_money(String surplus_money) {
        this.surplus_money = surplus_money;
    }

    public String getSurplus_money_formated() {
        return surplus_money_formated;
    }

    public void setSurplus_money_formated(String surplus_money_formated) {
        this.surplus_money_formated = surplus_money_formated;
    }

    public String getCredit_money() {
        return credit_money;
    }

    public void setCredit_money(String credit_money) {
        this.credit_money = credit_money;
    }
}
