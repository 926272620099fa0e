/*
 * Serializable name and value pair describing one product attribute; both start as empty strings.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

public class GoodsProperties implements Serializable{
    public String name = "";
    public String value = "";
}
