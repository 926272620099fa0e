/*
 * Serializable specification with a name and a list of values, each value carrying its own id,
 * label and price as strings.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格：名称和可选值，每个值有自己的加价
 */
public class GoodsSpecification implements Serializable {
    private String name = "";
    /**
     * Null rather than an empty list until it is set.
     */
    private List<SpecValue> value = null;

    public String getName() {
        return name;
    }

    public List<SpecValue> getValue() {
        return value;
    }

    public static class SpecValue implements Serializable {
        public String id = "";
        public String label = "";
        public String price = "";
    }
}
