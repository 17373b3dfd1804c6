/*
 * 后台服务替身：和财宝应用的真实后台服务器（OAPPMCA1/APPnnnnnnn.do 各接口及其网页）无法获得，
 * 这里用 JDK 自带的 HttpServer 写一个可运行的小替代品，只在本机 127.0.0.1 上监听地址设置
 * (AppConfig.serverAddress，默认 8180) 的端口。它按收到的请求真实地处理：用户、银行卡、产品、订单、
 * 收益都保存在内存里，按服务器日期计算（日期可由 setToday / shiftDays 或 -Dstub.date=yyyyMMdd 移动）。
 * 短信网关替身：本机没有短信网关，验证码由本类生成并打印在控制台上（"SMS to 手机号: 验证码"），
 * 测试可通过 StubServer.lastCode(phone) 读取发给某手机号的最后一个验证码。
 * 各接口的请求键与应答键取自应用自身（ApiEndpoints 与各页面的请求、回调）。
 */
package com.zalvonix.stub;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvonix.constant.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	static final String OK = "MCA00000";
	static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	static final Pattern API = Pattern.compile("APP(\\d{7})\\.do$");
	static final String[] STS_TEXT = { "申购中", "持有中", "已赎回" };

	// 种子数据：银行目录（编号|名称|卡号前缀）
	static final String[] BANKS = { "ICBC|工商银行|622202", "CCB|建设银行|621700", "ABC|农业银行|622848",
			"BOC|中国银行|621661", "CMB|招商银行|622588", "BCOM|交通银行|622260" };
	// 种子数据：产品（代码|主题|名称|期限类型|期限|单位|年化|奖励利率|起投|递增|限购标识|限额|募集规模|Banner文字）
	static final String[] PRODUCTS = { "P0001|新手专享|稳盈30天|0|30|D|0.065|0.005|1000|100|0|50000|1000000|新手加息0.5%",
			"P0002|短期|月月盈60天|0|60|D|0.068|0|1000|1000|1|0|2000000|灵活短期",
			"P0003|中期|季季盈3个月|1|3|M|0.072|0|5000|1000|1|0|3000000|稳健收益",
			"P0004|中期|半年盈6个月|1|6|M|0.078|0|5000|1000|1|0|5000000|稳健收益",
			"P0005|长期|年年盈12个月|2|12|M|0.085|0.005|10000|1000|1|0|10000000|长期加息0.5%",
			"P0006|长期|稳健24个月|2|24|M|0.09|0|10000|1000|1|0|10000000|长期稳健" };
	// 服务器记录的最新版本（版本名、版本号、是否强制更新），每次启动时为应用所发布的版本 APP_VERSION
	static final String[] APP_VERSION = { "1.0.0", "1", "0" };
	static final String[] VERSION = APP_VERSION.clone();
	// 首页三张 Banner：颜色各不相同的纯色图
	static final byte[][] BANNERS = { Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAEAAAAAYCAIAAADF1mwTAAAAO0lEQVR4Xu3PsQkAIBDAQDd0aIeydQAHCA8HV6XL2ueOtv40i4GagZqBmoGagZqBmoGagZqBmoGagdoDI002tUtccBkAAAAASUVORK5CYII="), Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAEAAAAAYCAIAAADF1mwTAAAAOklEQVR4Xu3PwQkAIBDAMBd0XsfTARygHATy6q/rnj3a+tMsBmoGagZqBmoGagZqBmoGagZqBmoGag98qxK1uwMU0gAAAABJRU5ErkJggg=="), Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAEAAAAAYCAIAAADF1mwTAAAAO0lEQVR4Xu3PQQ0AIBDAMOSiEQXIQgAClkua9LXf1tl3tPWnWQzUDNQM1AzUDNQM1AzUDNQM1AzUDNQepN18pn+ziqMAAAAASUVORK5CYII=") };
	static final String[][] PAGES = { { "/xyfin/pages/HcbAgree.html", "和财宝用户服务协议", "用户注册即表示同意本协议。和财宝为用户提供理财产品信息与购买服务，用户应妥善保管登录密码与支付密码。" },
			{ "/xyfin/pages/question.html", "帮助中心", "问：如何购买理财产品？答：注册登录、绑定银行卡后，在理财产品页选择产品购买。" },
			{ "/xyfin/pages/bank_amt_limit.html", "银行限额", "各银行快捷支付单笔限额5万元，单日限额20万元。" },
			{ "/app/pages/payServiceAgree.html", "支付服务协议", "用户同意通过绑定的银行卡进行快捷支付，支付前需输入支付密码与短信验证码。" },
			{ "/app/pages/product.html", "常见问题", "问：何时起息？答：募集结束后次日起息，到期自动赎回至银行卡。" },
			{ "/example/pages/contract.html", "产品介绍", "本产品为固定期限理财产品，按年化收益率按日计息，到期还本付息。" },
			{ "/download.html", "和财宝下载", "最新版本：$VERNO，请在应用市场搜索“和财宝”下载。" } };

	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final SecureRandom random = new SecureRandom();
	static LocalDate day;
	static long shift;

	HttpServer server;
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> products = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	final Map<String, Map<String, String>> binds = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> advices = new ArrayList<Map<String, String>>();
	final Set<String> buyers = new HashSet<String>();
	BigDecimal revenue = BigDecimal.ZERO;
	int seq;

	public static void main(String[] args) throws Exception {
		start(URI.create(AppConfig.serverAddress).getPort());
		// 控制台输入 +n / -n 平移服务器日期，输入 yyyyMMdd 设定服务器日期
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String l; (l = in.readLine()) != null;) {
			if (l.trim().matches("[+-]\\d+"))
				shiftDays(Integer.parseInt(l.trim()));
			else if (l.trim().matches("\\d{8}"))
				setToday(l.trim());
			System.out.println("server date " + today().format(DAY));
		}
	}

	public static StubServer start(int port) throws Exception {
		codes.clear();
		setVersion(APP_VERSION[0], APP_VERSION[1], false);
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", ex -> {
			try {
				s.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
		s.server.start();
		System.out.println("stub backend listening on http://127.0.0.1:" + port + "/");
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** 测试读取发给某手机号的最后一个短信验证码 */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	/** 发布新版本：设定服务器记录的最新版本（版本号大于应用的即提示更新）及是否强制更新 */
	public static void setVersion(String verno, String vercode, boolean mustUpdate) {
		VERSION[0] = verno;
		VERSION[1] = vercode;
		VERSION[2] = mustUpdate ? "1" : "0";
	}

	/** 设定服务器日期 yyyyMMdd（null 恢复为时钟日期），并清零平移天数 */
	public static void setToday(String yyyyMMdd) {
		day = yyyyMMdd == null ? null : LocalDate.parse(yyyyMMdd, DAY);
		shift = 0;
	}

	/** 服务器日期向后（负数向前）平移 n 天 */
	public static void shiftDays(int n) {
		shift += n;
	}

	public static LocalDate today() {
		String p = System.getProperty("stub.date");
		return (day != null ? day : p != null ? LocalDate.parse(p, DAY) : LocalDate.now()).plusDays(shift);
	}

	static String sertm() {
		return today().format(DAY) + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
	}

	static String sms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	StubServer() {
		LocalDate d = today();
		for (String line : PRODUCTS) {
			String[] f = line.split("\\|", -1);
			LocalDate inc = d.plusDays(7), wd = "D".equals(f[5]) ? inc.plusDays(Integer.parseInt(f[4])) : inc.plusMonths(Integer.parseInt(f[4]));
			products.add(m("PRDCD", f[0], "PRDSUB", f[1], "PRDNM", f[2], "PERDTYP", f[3], "PRDPERD", f[4], "PERDUNIT", f[5],
					"YINCRT", f[6], "EXT_RT", f[7], "MINPUCAMT", f[8], "UNTADDAMT", f[9], "MAX_FLAG", f[10], "MAX_AMT", f[11],
					"CLTAMT", f[12], "COM_STR", f[13], "SUBAMT", "0.00", "SUBTOTNUM", "0",
					"MOUNTTM", d.minusDays(1).format(DAY) + "000000", "UNMOUNTTM", d.plusDays(6).format(DAY) + "235959",
					"PRDINCDT", inc.format(DAY), "PRDWDDT", wd.format(DAY),
					"PRDDESC", f[2] + "，期限" + f[4] + ("D".equals(f[5]) ? "天" : "个月") + "，到期还本付息。",
					"EXT_RT_DESC", "0".equals(f[7]) ? "" : "奖励年化收益" + pct(f[7]) + "%",
					"MAX_AMT_DESC", "0".equals(f[10]) ? "每人限购" + f[11] + "元" : "不限购",
					"COM_RMK", "到期本息自动返还至购买银行卡", "PRD_SUB_COM", "示例资管", "EARN_MOV_COM", "投资人",
					"ISS_NM", "示例资产管理有限公司", "PRD_SAFE", "资金由银行托管", "PRD_USE", "投资于银行存款及债券"));
		}
	}

	void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
		Matcher mt = API.matcher(path);
		byte[] out;
		String type;
		if (mt.find()) {
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			p.putAll(form(ex.getRequestURI().getRawQuery()));
			out = new GsonBuilder().disableHtmlEscaping().create().toJson(call(mt.group(1), p, base)).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=UTF-8";
		} else if (path.matches("/images/banner[1-3]\\.png")) {
			out = BANNERS[path.charAt(14) - '1'];
			type = "image/png";
		} else {
			out = null;
			type = "text/html; charset=UTF-8";
			for (String[] pg : PAGES)
				if (pg[0].equals(path))
					out = ("<html><head><meta charset=\"utf-8\"><title>" + pg[1] + "</title></head><body><h3>" + pg[1]
							+ "</h3><p>" + pg[2].replace("$VERNO", VERSION[0]) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static Map<String, String> form(String s) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), "null".equals(v) ? "" : v.trim());
			}
		return p;
	}

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static void check(boolean ok, String code, String msg) {
		if (!ok)
			throw new Fail(code, msg);
	}

	synchronized Map<String, Object> call(String api, Map<String, String> p, String base) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("RSPCD", OK);
		r.put("RSPMSG", "交易成功");
		try {
			api(api, new Params(p), r, base);
		} catch (Fail f) {
			r.clear();
			r.put("RSPCD", f.code);
			r.put("RSPMSG", f.getMessage());
			if ("4080650".equals(api))
				r.put("RSP_MSG", f.getMessage());
		}
		return r;
	}

	static class Params {
		final Map<String, String> p;

		Params(Map<String, String> p) {
			this.p = p;
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}
	}

	Map<String, String> user(String id) {
		Map<String, String> u = users.get(id);
		check(u != null, "MCA10001", "用户不存在");
		return u;
	}

	static void pwd(Map<String, String> u, String key, String hash) {
		check(!hash.isEmpty() && hash.equals(u.get(key)), "MCA10002", "LOGPWD".equals(key) ? "密码错误" : "支付密码错误");
	}

	void api(String api, Params p, Map<String, Object> r, String base) {
		LocalDate d = today();
		Map<String, String> u;
		switch (api) {
		case "4080030": // 发送短信验证码
			check(p.get("MBLNO").matches("\\d{11}"), "MCA10005", "请输入正确的手机号");
			check("1".equals(p.get("USETYP")) || users.containsKey(p.get("MBLNO")), "MCA10001", "用户不存在");
			sms(p.get("MBLNO"));
			break;
		case "4080020": // 注册
			check(!users.containsKey(p.get("USRID")), "MCA10004", "该手机号已注册");
			check(!p.get("LOGPWD").isEmpty() && !p.get("PAYPWD").isEmpty(), "MCA10002", "密码不能为空");
			check(!p.get("MSGPSW").isEmpty() && p.get("MSGPSW").equals(codes.get(p.get("USRID"))), "MCA10003", "验证码错误");
			codes.remove(p.get("USRID"));
			users.put(p.get("USRID"), m("USRID", p.get("USRID"), "USRNO", String.format("U%06d", users.size() + 1),
					"LOGPWD", p.get("LOGPWD"), "PAYPWD", p.get("PAYPWD"), "NODEID", p.get("NODEID"), "RELFLG", "00",
					"CUSREALNM", "", "IDTYP", "", "IDNO", "", "IMGNM", "", "REGDT", d.format(DAY)));
			break;
		case "4080040": // 重置登录密码/支付密码
			u = user(p.get("MBLNO"));
			check(!p.get("MSGPSW").isEmpty() && p.get("MSGPSW").equals(codes.get(p.get("MBLNO"))), "MCA10003", "验证码错误");
			check(!p.get("NEWPWD").isEmpty(), "MCA10002", "新密码不能为空");
			check("2".equals(p.get("PWD_TYPE")) || "3".equals(p.get("PWD_TYPE")), "MCA10005", "密码类型错误");
			codes.remove(p.get("MBLNO"));
			u.put("2".equals(p.get("PWD_TYPE")) ? "LOGPWD" : "PAYPWD", p.get("NEWPWD"));
			break;
		case "4080010": // 登录
		case "4080630": // 用户信息与资产
			u = user(p.get("USRID"));
			if ("4080010".equals(api))
				pwd(u, "LOGPWD", p.get("LOGPSW"));
			figures(u, d, r);
			break;
		case "4080011": // 校验登录密码
			pwd(user(p.get("USRID")), "LOGPWD", p.get("LOGPSW"));
			break;
		case "4080013": // 实名认证
			u = user(p.get("USRID"));
			boolean valid = !p.get("USRNM").isEmpty() && p.get("IDNO").matches("\\d{15}|\\d{17}[\\dXx]");
			if (valid)
				u.putAll(m("CUSREALNM", p.get("USRNM"), "IDTYP", p.get("IDTYP"), "IDNO", p.get("IDNO"), "RELFLG", "01"));
			r.put("RELFLG", valid ? "01" : "00");
			break;
		case "4080200": // 银行目录
			List<Map<String, String>> banks = new ArrayList<Map<String, String>>();
			for (String b : BANKS)
				banks.add(m("BNKNO", b.split("\\|")[0], "BNKNM", b.split("\\|")[1]));
			r.put("REC", banks);
			break;
		case "4080212": // 绑卡第一步：预绑定并发短信
			u = user(p.get("USRID"));
			check(p.get("CRDNO").matches("\\d{12,19}"), "MCA10005", "请输入正确的银行卡号");
			check(p.get("BNKPHONE").matches("\\d{11}"), "MCA10005", "请输入正确的预留手机号");
			check(!p.get("CAPCRDNM").isEmpty() && !p.get("IDNO").isEmpty(), "MCA10005", "请输入持卡人姓名和证件号");
			for (Map<String, String> c : cards)
				check(!(c.get("USRID").equals(u.get("USRID")) && c.get("CRDNO").equals(p.get("CRDNO"))), "MCA10006", "该银行卡已绑定");
			String jrn = "J" + d.format(DAY) + String.format("%06d", ++seq);
			Map<String, String> bind = new LinkedHashMap<String, String>(p.p);
			bind.put("CODE", sms(p.get("BNKPHONE")));
			binds.put(jrn, bind);
			r.put("JRNNO", jrn);
			break;
		case "4080213": // 绑卡第二步：验证码+支付密码
			u = user(p.get("USRID"));
			Map<String, String> b = binds.get(p.get("JRNNO"));
			check(b != null, "MCA10003", "请先获取验证码");
			check(b.get("USRID").equals(p.get("USRID")) && b.get("CRDNO").equals(p.get("CRDNO")), "MCA10005", "银行卡信息不一致");
			check(b.get("CODE").equals(p.get("SMSCD")), "MCA10003", "验证码错误");
			pwd(u, "PAYPWD", p.get("PAYPSW"));
			binds.remove(p.get("JRNNO"));
			String bnkno = "", bnknm = "其他银行";
			for (String s : BANKS)
				if (b.get("CRDNO").startsWith(s.split("\\|")[2])) {
					bnkno = s.split("\\|")[0];
					bnknm = s.split("\\|")[1];
				}
			cards.add(m("AGRNO", "A" + d.format(DAY) + String.format("%06d", ++seq), "USRID", b.get("USRID"), "BNKNO", bnkno,
					"BNKNM", bnknm, "CRDNO", b.get("CRDNO"), "CRDTYP", b.get("CRDTYP"), "BNKPHONE", b.get("BNKPHONE"),
					"CAPCRDNM", b.get("CAPCRDNM"), "IDNO", b.get("IDNO")));
			break;
		case "4080250": // 已绑银行卡
			u = user(p.get("USRID"));
			List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : cards)
				if (c.get("USRID").equals(u.get("USRID")))
					mine.add(c);
			r.put("REC", mine);
			break;
		case "4080610": // 删除银行卡
			u = user(p.get("USRID"));
			pwd(u, "PAYPWD", p.get("PAYPSW"));
			check(cards.remove(card(u, p.get("AGRNO"))), "MCA10005", "银行卡不存在");
			break;
		case "4080650": // 版本检查
			r.put("VERNO", VERSION[0]);
			r.put("VERCODE", VERSION[1]);
			boolean newer = Integer.parseInt(VERSION[1]) > Integer.parseInt(APP_VERSION[1]);
			r.put("UPD_FLAG", newer ? "0" : "1");
			r.put("MUST_UPD", newer ? VERSION[2] : "0");
			r.put("LOAD_URL", base + "download.html");
			break;
		case "4080660": // 意见反馈
			check(!p.get("CONTENT").isEmpty(), "MCA10005", "请输入反馈内容");
			advices.add(m("USRID", p.get("USRID"), "CONTENT", p.get("CONTENT"), "TIME", sertm()));
			break;
		case "4080728": // 首页：Banner、平台累计、推荐产品
			r.put("SERTM", sertm());
			for (int i = 1; i <= 3; i++)
				r.put("URL" + i, base + "images/banner" + i + ".png");
			r.put("TOT_PEOPLE_NUM", "" + buyers.size());
			r.put("SUM_REV_AMT", amt(revenue));
			List<Map<String, String>> rec = new ArrayList<Map<String, String>>();
			for (Map<String, String> pr : products)
				if (rec.size() < 3 && "0".equals(product(pr).get("PRD_FLAG")))
					rec.add(product(pr));
			if (!rec.isEmpty())
				r.put("REC", rec);
			break;
		case "4080720": // 按期限类型的产品列表
			r.put("SERTM", sertm());
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> pr : products)
				if (pr.get("PERDTYP").equals(p.get("PERDTYP")))
					list.add(product(pr));
			if (!list.isEmpty())
				r.put("REC", list);
			break;
		case "4081721": // 下单并发短信
			u = user(p.get("USRID"));
			pwd(u, "PAYPWD", p.get("PAYPWD"));
			Map<String, String> pr = null;
			for (Map<String, String> x : products)
				if (x.get("PRDCD").equals(p.get("PRDCD")))
					pr = x;
			check(pr != null, "MCA10005", "产品不存在");
			check("0".equals(product(pr).get("PRD_FLAG")), "MCA10005", "该产品当前不可购买");
			Map<String, String> c = card(u, p.get("AGRNO"));
			check(c != null, "MCA10005", "请选择已绑定的银行卡");
			check(p.get("SUBAMT").matches("\\d+"), "MCA10005", "购买金额错误");
			BigDecimal a = new BigDecimal(p.get("SUBAMT")).movePointLeft(2), min = dec(pr.get("MINPUCAMT"));
			check(a.compareTo(min) >= 0 && a.subtract(min).remainder(dec(pr.get("UNTADDAMT"))).signum() == 0, "MCA10005",
					"购买金额须不低于" + pr.get("MINPUCAMT") + "元且按" + pr.get("UNTADDAMT") + "元递增");
			BigDecimal had = BigDecimal.ZERO;
			for (Map<String, String> o : orders)
				if (o.get("USRID").equals(u.get("USRID")) && o.get("PRDCD").equals(pr.get("PRDCD")) && "C".equals(o.get("STS")))
					had = had.add(dec(o.get("AMT")));
			check(!"0".equals(pr.get("MAX_FLAG")) || had.add(a).compareTo(dec(pr.get("MAX_AMT"))) <= 0, "MCA10005",
					"对不起，该产品累计购买金额已超过购买限额");
			check(a.compareTo(dec(pr.get("CLTAMT")).subtract(dec(pr.get("SUBAMT")))) <= 0, "MCA10005", "产品剩余额度不足");
			String id = u.get("USRID");
			orders.removeIf(x -> x.get("USRID").equals(id) && "P".equals(x.get("STS")));
			String no = "S" + d.format(DAY) + String.format("%06d", ++seq);
			orders.add(m("SUBORDNO", no, "USRID", u.get("USRID"), "PRDCD", pr.get("PRDCD"), "PRDNM", pr.get("PRDNM"),
					"AGRNO", c.get("AGRNO"), "CMCCTAFNO", p.get("CMCCTAFNO"), "AMT", amt(a), "ORDDT", d.format(DAY), "STS", "P",
					"PRDINCDT", pr.get("PRDINCDT"), "PRDWDDT", pr.get("PRDWDDT"),
					"RATE", dec(pr.get("YINCRT")).add(dec(pr.get("EXT_RT"))).toPlainString(), "CODE", sms(c.get("BNKPHONE"))));
			r.put("SUBORDNO", no);
			break;
		case "4081722": // 验证短信并支付
			u = user(p.get("USRID"));
			Map<String, String> o = null;
			for (Map<String, String> x : orders)
				if (x.get("SUBORDNO").equals(p.get("SUBORDNO")) && x.get("USRID").equals(u.get("USRID")) && "P".equals(x.get("STS")))
					o = x;
			check(o != null, "MCA10005", "订单不存在，请重新获取验证码");
			check(o.get("CODE").equals(p.get("SMSCD")), "MCA10003", "验证码错误");
			Map<String, String> prd = null;
			boolean first = true;
			for (Map<String, String> x : products)
				if (x.get("PRDCD").equals(o.get("PRDCD")))
					prd = x;
			check(dec(o.get("AMT")).compareTo(dec(prd.get("CLTAMT")).subtract(dec(prd.get("SUBAMT")))) <= 0, "MCA10005", "产品剩余额度不足");
			for (Map<String, String> x : orders)
				if (x.get("USRID").equals(o.get("USRID")) && x.get("PRDCD").equals(o.get("PRDCD")) && "C".equals(x.get("STS")))
					first = false;
			o.put("STS", "C");
			o.put("ORDDT", d.format(DAY));
			prd.put("SUBAMT", amt(dec(prd.get("SUBAMT")).add(dec(o.get("AMT")))));
			if (first)
				prd.put("SUBTOTNUM", "" + (Integer.parseInt(prd.get("SUBTOTNUM")) + 1));
			buyers.add(o.get("USRID"));
			revenue = revenue.add(dec(o.get("AMT")));
			break;
		case "4081723": // 交易明细：买入/赎回
			u = user(p.get("USRID"));
			List<Map<String, String>> tx = new ArrayList<Map<String, String>>();
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, String> x : mine(u)) {
				boolean redeem = "1".equals(p.get("FLAG"));
				String dt = redeem ? x.get("PRDWDDT") : x.get("ORDDT");
				BigDecimal t = redeem ? dec(x.get("AMT")).add(accrued(x, d)) : dec(x.get("AMT"));
				if ((!redeem || status(x, d) == 2) && (p.get("STRDT").isEmpty() || dt.compareTo(p.get("STRDT")) >= 0)
						&& (p.get("ENDDT").isEmpty() || dt.compareTo(p.get("ENDDT")) <= 0)) {
					tx.add(m("PRODUCTNM", x.get("PRDNM"), "TXNAMT", amt(t), "ORDDT", dt, "SUBORDNO", x.get("SUBORDNO")));
					total = total.add(t);
				}
			}
			r.put("TOTAL", amt(total));
			page(r, tx, p);
			break;
		case "4081724": // 我的理财：按状态
			u = user(p.get("USRID"));
			List<Map<String, String>> my = new ArrayList<Map<String, String>>();
			BigDecimal tz = BigDecimal.ZERO, earn = BigDecimal.ZERO;
			for (Map<String, String> x : mine(u))
				if (p.get("FLAG").equals("" + status(x, d))) {
					BigDecimal e = status(x, d) == 2 ? accrued(x, d) : expected(x);
					Map<String, String> row = row(x, d);
					row.putAll(m("EARNAMT", amt(e), "BUYDATE", dash(x.get("ORDDT")), "STRTDATE", dash(x.get("PRDINCDT")),
							"PRDWDDT", dash(x.get("PRDWDDT"))));
					my.add(row);
					tz = tz.add(dec(x.get("AMT")));
					earn = earn.add(e);
				}
			r.put("TOTAL", amt(tz));
			r.put("TOTALAIAMT", amt(earn));
			page(r, my, p);
			break;
		case "4081730": // 昨日收益
			u = user(p.get("USRID"));
			LocalDate q = p.get("QRYDT").isEmpty() ? d.minusDays(1) : LocalDate.parse(p.get("QRYDT"), DAY);
			List<Map<String, String>> yes = new ArrayList<Map<String, String>>();
			for (Map<String, String> x : mine(u))
				if (status(x, q) == 1) {
					Map<String, String> row = row(x, d);
					row.put("EARNAMT", amt(earnOn(x, q)));
					yes.add(row);
				}
			page(r, yes, p);
			break;
		case "4081731": // 累计收益
		case "4081733": // 持有产品
			u = user(p.get("USRID"));
			List<Map<String, String>> all = new ArrayList<Map<String, String>>();
			for (Map<String, String> x : mine(u))
				if ("4081731".equals(api) || status(x, d) < 2) {
					Map<String, String> row = row(x, d);
					row.put("SUBAMT", amt(accrued(x, d)));
					row.put("EARNAMT", amt(accrued(x, d)));
					all.add(row);
				}
			page(r, all, p);
			break;
		default:
			throw new Fail("MCA99999", "不支持的交易");
		}
	}

	/** 用户资料与资产汇总（服务器日期 d） */
	void figures(Map<String, String> u, LocalDate d, Map<String, Object> r) {
		BigDecimal yes = BigDecimal.ZERO, add = BigDecimal.ZERO, hold = BigDecimal.ZERO, holdEarn = BigDecimal.ZERO;
		for (Map<String, String> o : mine(u)) {
			yes = yes.add(earnOn(o, d.minusDays(1)));
			add = add.add(accrued(o, d));
			if (status(o, d) < 2) {
				hold = hold.add(dec(o.get("AMT")));
				holdEarn = holdEarn.add(accrued(o, d));
			}
		}
		String sum = amt(hold.add(holdEarn));
		r.putAll(m("USRNO", u.get("USRNO"), "USRNM", u.get("CUSREALNM"), "CUSREALNM", u.get("CUSREALNM"), "IDNO", u.get("IDNO"),
				"RELFLG", u.get("RELFLG"), "IMGNM", u.get("IMGNM"), "YESDAYEARN", amt(yes), "ADDEARN", amt(add),
				"HOLDAMT", amt(hold), "HOLDEARN", amt(holdEarn), "HOLDSUMAMT", sum, "HOLDASSET", sum, "SUMASSET", sum,
				"SERTM", sertm()));
	}

	/** 产品当前视图：PRD_FLAG "0" 在售，"1" 未开售，"2" 售罄或已结束 */
	static Map<String, String> product(Map<String, String> pr) {
		String now = sertm();
		boolean soldOut = dec(pr.get("SUBAMT")).compareTo(dec(pr.get("CLTAMT"))) >= 0;
		Map<String, String> v = new LinkedHashMap<String, String>(pr);
		v.put("PRD_FLAG", soldOut || now.compareTo(pr.get("UNMOUNTTM")) > 0 ? "2" : now.compareTo(pr.get("MOUNTTM")) < 0 ? "1" : "0");
		return v;
	}

	Map<String, String> card(Map<String, String> u, String agrno) {
		for (Map<String, String> c : cards)
			if (c.get("AGRNO").equals(agrno) && c.get("USRID").equals(u.get("USRID")))
				return c;
		return null;
	}

	/** 用户已支付的订单，新的在前 */
	List<Map<String, String>> mine(Map<String, String> u) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : orders)
			if (o.get("USRID").equals(u.get("USRID")) && "C".equals(o.get("STS")))
				l.add(0, o);
		return l;
	}

	static Map<String, String> row(Map<String, String> o, LocalDate d) {
		return m("SUBORDNO", o.get("SUBORDNO"), "PRDCD", o.get("PRDCD"), "PRONM", o.get("PRDNM"), "TZAMT", o.get("AMT"),
				"PORDSTS", "" + status(o, d), "ORDSTS", STS_TEXT[status(o, d)], "ORDDT", o.get("ORDDT"),
				"PRDINCDT", o.get("PRDINCDT"), "PRDDUEDT", o.get("PRDWDDT"), "PRDWDDT", o.get("PRDWDDT"),
				"EXPYINCRT", o.get("RATE"), "YEAREARN", pct(o.get("RATE")));
	}

	static void page(Map<String, Object> r, List<Map<String, String>> all, Params p) {
		int n = p.get("PAGNUM").matches("\\d+") ? Math.max(1, Integer.parseInt(p.get("PAGNUM"))) : 10;
		int no = p.get("PAGNO").matches("\\d+") ? Math.max(1, Integer.parseInt(p.get("PAGNO"))) : 1;
		int from = (int) Math.min(all.size(), (long) (no - 1) * n);
		r.put("REC", new ArrayList<Map<String, String>>(all.subList(from, Math.min(all.size(), from + n))));
	}

	// 订单状态：起息日前 0 申购中，计息中 1 持有中，到期日起 2 已赎回
	static int status(Map<String, String> o, LocalDate d) {
		return d.isBefore(date(o, "PRDINCDT")) ? 0 : d.isBefore(date(o, "PRDWDDT")) ? 1 : 2;
	}

	static BigDecimal daily(Map<String, String> o) {
		return dec(o.get("AMT")).multiply(dec(o.get("RATE"))).divide(new BigDecimal(365), 2, RoundingMode.HALF_UP);
	}

	static BigDecimal earnOn(Map<String, String> o, LocalDate day) {
		return !day.isBefore(date(o, "PRDINCDT")) && day.isBefore(date(o, "PRDWDDT")) ? daily(o) : BigDecimal.ZERO;
	}

	static BigDecimal accrued(Map<String, String> o, LocalDate d) {
		LocalDate end = d.isBefore(date(o, "PRDWDDT")) ? d : date(o, "PRDWDDT");
		return daily(o).multiply(new BigDecimal(Math.max(0, ChronoUnit.DAYS.between(date(o, "PRDINCDT"), end))));
	}

	static BigDecimal expected(Map<String, String> o) {
		return daily(o).multiply(new BigDecimal(ChronoUnit.DAYS.between(date(o, "PRDINCDT"), date(o, "PRDWDDT"))));
	}

	static LocalDate date(Map<String, String> o, String k) {
		return LocalDate.parse(o.get(k), DAY);
	}

	static String dash(String d) {
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	static BigDecimal dec(String s) {
		return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	static String amt(BigDecimal a) {
		return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String pct(String rate) {
		return amt(dec(rate).movePointRight(2));
	}

	static Map<String, String> m(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}
}
