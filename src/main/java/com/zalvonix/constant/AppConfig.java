package com.zalvonix.constant;

/**
 * 应用配置
 */
public class AppConfig {

	/** 服务器地址(以/结尾)，默认本机，可用系统属性zalvonix.server指定 */
	public static String serverAddress = System.getProperty("zalvonix.server", "http://127.0.0.1:8180/");

	/** 分页查询每页条数(PAGNUM) */
	public static final String pageSize = "10";

	/** 应用下载页 */
	public static final String downloadPageUrl = serverAddress + "download.html";
}
