package com.evrinix.downstairsshop.model;

/**
 * 分销订单：字段与客户订单相同
 */
public class FenXiaoEntry extends MyKeHuOrder {
}
