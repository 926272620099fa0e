/*
 * Region record with public name, id and parent_id strings; parent_id holds another region's id,
 * all starting empty.
 */
package com.evrinix.downstairsshop.model;

public class RegionEntry {

    public String name = "";
    public String parent_id = "";
    public String id = "";


}
