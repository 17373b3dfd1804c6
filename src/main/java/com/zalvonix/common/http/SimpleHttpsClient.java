/*
 * Sends one form-encoded POST over HttpURLConnection and packs the HTTP status, plus the decoded
 * body for a 200 response, into an HttpSendResult. The same timeout covers connecting and reading.
 * I/O failures are logged and returned as a result with no body rather than thrown.
 */
package com.zalvonix.common.http;

import com.zalvonix.common.utils.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 以表单方式(application/x-www-form-urlencoded)提交POST请求，支持http和https
 */
public class SimpleHttpsClient {

	private static final String TAG = "SimpleHttpsClient";

	/**
	 * 失败时返回的结果中应答内容为null
	 */
	public HttpSendResult postRequest(String url, Map<String, String> params, int timeout, String encoding) {
		HttpSendResult result = new HttpSendResult();
		// A null or empty encoding falls back to UTF-8, which is then used for the form, the
		// Content-Type charset and the response body.
		if (encoding == null || encoding.length() == 0) {
			encoding = "UTF-8";
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// 空值不提交
				if (entry.getValue() == null) {
					continue;
				}
				// Pairs are joined with &: for {a="1 2", b=null} the form is a=1+2, because null
				// values are skipped and URLEncoder turns spaces into +.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(entry.getValue(), encoding));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new TrustAnyHostNameVerifier());
			}
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(encoding));
			out.close();
			result.setStatus(conn.getResponseCode());
			// Only a 200 status has its body read; any other status is recorded while the body
			// stays null.
			if (result.getStatus() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					body.write(buffer, 0, length);
				}
				in.close();
				result.setResponseBody(body.toString(encoding));
			}
		} catch (IOException e) {
			DebugUtil.e(TAG, "请求失败 " + url + ": " + e);
		} finally {
			// The connection is released on success and failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
