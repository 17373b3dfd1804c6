/*
 * Parses ampersand-separated key=value strings and posts them as form fields through
 * SimpleHttpsClient, giving back only the response body. It also makes and checks MD5 signatures
 * over data joined with a key.
 */
package com.zalvonix.common.http;

import java.util.HashMap;
import java.util.Map;

public class HttpClientUtil {

	/**
	 * Pieces without '=' are dropped, each value is cut at the first '=', and a later duplicate
	 * key overwrites an earlier one; for example "a=1&b=x=y&a=3" gives a→"3" and b→"x=y", while an
	 * absent key yields the empty string.
	 */
	public static String getValue(String map, String key) {
		String[] strs = map.split("&");
		Map<String, String> values = new HashMap<String, String>();
		for (String s : strs) {
			int split = s.indexOf("=");
			if (split != -1)
				values.put(s.substring(0, split), s.substring(split + 1));
		}
		return values.get(key) == null ? "" : values.get(key);
	}

	public static String sendAndRecv(String TPCode, String param,String prot) {
		String[] keyWords = param.split("&");
		String encoding = "UTF-8";
		Map<String, String> maps = new HashMap<String, String>();
		// prot picks the encoding handed to the client; any code other than 00, 01 or 02 keeps
		// UTF-8.
		if("00".equals(prot)){
			encoding="";
		}else if("01".equals(prot)){
			encoding="";
		}else if("02".equals(prot)){
			encoding="UTF-8";
		}
		for (String key : keyWords) {
			int splitIndex = key.indexOf('=');
			if (splitIndex != -1)
				maps.put(key.substring(0, splitIndex),
						key.substring(splitIndex + 1));
		}
		// TPCode serves as the address that the parsed fields are posted to.
		return sendAndRecvMap(TPCode, maps, encoding);
	}

	public static String sendAndRecvMap(String addr, Map<String, String> param,
			String encoding) {
		SimpleHttpsClient client = new SimpleHttpsClient();
		HttpSendResult send = client.postRequest(addr, param, 6000, encoding);
		return send.getResponseBody();
	}
	
	public String MD5Sign(String data, String key){
		MD5CryptImpl md5 = new MD5CryptImpl();
		String mac = md5.cryptMd5(data + key);
		return mac;
	}
	
	/**
	 * The check uses equals, so it is case-sensitive and mac must be lowercase hex as MD5CryptImpl
	 * produces it.
	 */
	public boolean MD5Verify(String data, String mac, String key) {
		return MD5Sign(data, key).equals(mac);
	}
}
