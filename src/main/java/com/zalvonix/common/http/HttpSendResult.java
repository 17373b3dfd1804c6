/*
 * Holds the outcome of one HTTP send: its status code, which stays -1 until set, and the response
 * body text.
 */
package com.zalvonix.common.http;

import java.io.Serializable;

public class HttpSendResult implements Serializable {

	private static final long serialVersionUID = 3612208038316088287L;

	private int status = -1;

	private String responseBody;

	public String getResponseBody() {
		return responseBody;
	}

	public int getStatus() {
		return status;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
