/*
 * Delegates every hostname check to the default verifier of HttpsURLConnection, accepting exactly
 * the hosts that the default accepts.
 */
package com.zalvonix.common.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：按系统默认规则，证书须与所连主机名相符
 */
public class TrustAnyHostNameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
