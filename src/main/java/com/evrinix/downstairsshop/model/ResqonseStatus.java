/*
 * Only succeed has accessors; error_code and error_desc are read as public fields, starting at 0
 * and empty.
 */
package com.evrinix.downstairsshop.model;

/**
 * 网络请求：返回结果状态码
 */
public class ResqonseStatus {
    public int succeed = 0;                    //状态码
    public int error_code = 0;    //服务器返回错误码
    public String error_desc = ""; //错误描述

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }
}
