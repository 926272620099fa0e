/*
 * Pairs the uid and sid strings, both empty until set; the fields are public with no accessors.
 */
package com.evrinix.downstairsshop.model;

public class Session {

    public String uid = "";
    public String sid = "";


}
