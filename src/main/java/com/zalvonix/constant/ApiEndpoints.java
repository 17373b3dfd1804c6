package com.zalvonix.constant;

/**
 * 服务器接口路径(相对于AppConfig.serverAddress)
 */
public class ApiEndpoints {

	/** 登录 */
	public static final String loginPath = "OAPPMCA1/APP4080010.do";
	/** 验证登录密码(忘记手势密码) */
	public static final String checkLoginPasswordPath = "OAPPMCA1/APP4080011.do";
	/** 实名认证 */
	public static final String realNameAuthPath = "OAPPMCA1/APP4080013.do";
	/** 注册 */
	public static final String registerPath = "OAPPMCA1/APP4080020.do";
	/** 发送短信验证码 */
	public static final String sendSmsCodePath = "OAPPMCA1/APP4080030.do";
	/** 找回登录密码/支付密码 */
	public static final String resetPasswordPath = "OAPPMCA1/APP4080040.do";
	/** 支持的银行列表 */
	public static final String bankListPath = "OAPPMCA1/APP4080200.do";
	/** 绑卡短信 */
	public static final String bindCardSmsPath = "OAPPMCA1/APP4080212.do";
	/** 绑卡确认 */
	public static final String bindCardConfirmPath = "OAPPMCA1/APP4080213.do";
	/** 查询已绑定的银行卡 */
	public static final String boundCardsPath = "OAPPMCA1/APP4080250.do";
	/** 解绑银行卡 */
	public static final String deleteBankCardPath = "OAPPMCA1/APP4080610.do";
	/** 查询用户信息 */
	public static final String userInfoPath = "OAPPMCA1/APP4080630.do";
	/** 认购下单 */
	public static final String purchaseOrderPath = "OAPPMCA1/APP4081721.do";
	/** 认购短信确认 */
	public static final String purchaseConfirmPath = "OAPPMCA1/APP4081722.do";
	/** 交易明细 */
	public static final String tradingDetailPath = "OAPPMCA1/APP4081723.do";
	/** 我的产品 */
	public static final String myProductsPath = "OAPPMCA1/APP4081724.do";
	/** 昨日收益 */
	public static final String yesterdayEarnPath = "OAPPMCA1/APP4081730.do";
	/** 累计收益 */
	public static final String totalEarnPath = "OAPPMCA1/APP4081731.do";
	/** 持有产品 */
	public static final String holdingProductsPath = "OAPPMCA1/APP4081733.do";
	/** 首页推荐产品 */
	public static final String homeProductsPath = "OAPPMCA1/APP4080728.do";
	/** 发现页产品列表 */
	public static final String productListPath = "OAPPMCA1/APP4080720.do";
	/** 意见反馈 */
	public static final String adviceUrl = "OAPPMCA1/APP4080660.do";
}
