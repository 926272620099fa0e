/*
 * Read-only, serializable bank record: an id and a name, each an empty string by default, with no
 * setters.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 银行；UserBankCardEntry 在此基础上增加银行卡字段
 */
public class UserBankEntry implements Serializable {
    private String bank_id = "";
    private String bank_name = "";

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }
}
