/*
 * Holds three image references, small, thumb and url, each an empty string until filled.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

public class ImgEntry implements Serializable {
    public String small = "";
    public String thumb = "";
    public String url = "";

}
