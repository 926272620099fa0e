/*
 * Two logging levels: show every message, or show none.
 */
package com.evrinix.downstairsshop.utils.logger;

public enum LogLevel {

	/**
	 * 全部显示
	 */
	FULL,
	/**
	 * 不显示任何信息
	 */
	NONE
}
