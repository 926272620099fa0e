/*
 * Extends UserBankEntry with one card's record, its id, id_number, card_code and cardholder, each
 * a private string starting empty and exposed through a plain getter and setter.
 */
package com.evrinix.downstairsshop.model;

public class UserBankCardEntry extends UserBankEntry {
    /**
     * Declared here; if UserBankEntry has its own id field, this one hides it rather than
     * replacing it.
     */
    private String id = "";
    private String id_number = "";
    private String card_code = "";
    private String cardholder = "";

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
