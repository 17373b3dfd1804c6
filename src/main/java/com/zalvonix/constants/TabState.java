/*
 * Holds app-wide tab tags as static fields; mainTabTag and serverTime are mutable process-wide
 * state, unlike the final constants.
 */
package com.zalvonix.constants;

/**
 * 主界面标签状态
 */
public class TabState {

	/** 最近选中的标签 */
	public static String mainTabTag = "setMain";

	public static final String mainTabAction = "setMain";

	public static final String discoveryTabTag = "discovery";

	public static final String wealthTabTag = "wealth";

	public static final String mineTabTag = "mine";

	/** 服务器时间(SERTM) */
	public static String serverTime = "";
}
