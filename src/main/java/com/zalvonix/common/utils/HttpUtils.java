/*
 * Calls a server service by posting the form through HttpClientUtil to AppConfig.serverAddress
 * followed by the service name, then parses the JSON reply with Gson into a map.
 */
package com.zalvonix.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvonix.common.http.HttpClientUtil;
import com.zalvonix.constant.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 调用服务器接口：以表单提交参数，应答的JSON解析为Map(数组为ArrayList)
 */
public class HttpUtils {

	/** 服务器无应答或应答无法解析时返回null */
	public static Map<String, Object> invokeHTTP(String serviceName, Map<String, String> params) {
		String body = HttpClientUtil.sendAndRecvMap(AppConfig.serverAddress + serviceName, params, "UTF-8");
		if (body == null) {
			return null;
		}
		// Parsed as Map<String, Object>, so nested objects come back as maps and JSON numbers as
		// Double.
		return new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {
		}.getType());
	}

	/** 文件上传尚未支持：有文件时抛出异常，没有文件时与invokeHTTP相同 */
	public static Map<String, Object> post(String serviceName, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// Any non-empty file map ends the call before a request is made.
		if (!files.isEmpty()) {
			throw new IOException("不支持文件上传");
		}
		return invokeHTTP(serviceName, params);
	}
}
