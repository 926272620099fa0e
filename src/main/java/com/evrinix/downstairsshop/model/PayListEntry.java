package com.evrinix.downstairsshop.model;

/**
 * 收银台的支付方式："1" 支付宝，"2" 货到付款，"4" 赊销；字段同 PayEntry
 */
public class PayListEntry extends PayEntry {
}
