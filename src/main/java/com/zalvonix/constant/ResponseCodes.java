package com.zalvonix.constant;

/**
 * 服务器应答码
 */
public class ResponseCodes {

	/** 成功 */
	public static final String successCode = "MCA00000";
}
