/*
 * Static helpers that turn loosely typed values into display strings and numbers, reformat compact
 * date strings such as 20111023, validate phone numbers, emails and URLs, mask card, phone, name
 * and ID numbers, read app version data, compare dotted versions and build a random hex id. No
 * state is shared. string(Object) is the null-to-empty normalizer many methods call first, and
 * ObToAmtStr rounds through amtToStr, which setRate relies on. Most methods catch their own
 * exceptions and fall back to an empty string, zero or a fixed default.
 */
package com.zalvonix.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Returns the argument only when it is a String; any other type, and null, yields null.
	 */
	public static String getValue(Object result) {
		return (result instanceof String) ? ((String) result) : null;
	}

	/**
	 * 将Object转换成字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String int2String(Object obj) {
		String result = "";
		if (obj != null && !"null".equals(obj)) {
			try {
				// 数值不用科学计数法(如1.0E7)，以免在小数点处截断出错
				result = obj instanceof Number ? new BigDecimal(String.valueOf(obj)).toPlainString() : String.valueOf(obj);
			} catch (Exception e) {
			}
			// Cuts at the first dot without rounding, so 12.9 gives "12" and -3.7 gives "-3",
			// String input included. A Number that BigDecimal rejects (NaN, Infinity) leaves the
			// result empty.
			if (result != null && result.indexOf(".") > -1) {
				result = result.substring(0, result.indexOf("."));
			}
		}
		return result;
	}

	/**
	 * "20111023153045" becomes "2011/10/23\n15:30", seconds dropped; input that is null or not
	 * exactly 14 characters is replaced by the current time.
	 */
	public static String parseTime(String time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		String nowtime = sf.format(new Date());
		String weekday = nowtime;
		try {
			if (time != null && time.length() == 14) {
				nowtime = time;
			}

			String year = nowtime.substring(0, 4);
			String month = nowtime.substring(4, 6);
			String day = nowtime.substring(6, 8);
			String hours = nowtime.substring(8, 10);
			String minute = nowtime.substring(10, 12);
			weekday = year + "/" + month + "/" + day + "\n" + hours + ":" + minute;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekday;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Map<String, Object> datatimestamp) {
		String RESTORT_DATE = null;
		try {
			// "time" must be a Double of epoch milliseconds; a Long, a missing key or a null map
			// throws inside the try, giving "".
			Date date = new Date(((Double) datatimestamp.get("time")).longValue());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			RESTORT_DATE = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RESTORT_DATE == null ? "" : RESTORT_DATE;
	}

	public static String formatDate2(String dateStr) {
		String weekday = "";
		try {
			// Null passes string() as "", so only input of eight or more characters is used, and
			// only its first eight: "20111023" becomes "2011-10-23".
			if (string(dateStr).length() >= 8) {
				String intime = dateStr;
				String year = intime.substring(0, 4);
				String month = intime.substring(4, 6);
				String day = intime.substring(6, 8);
				weekday = year + "-" + month + "-" + day;
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.e("StringUtils-formatDate", "时间处理出错");
		}
		return weekday;

	}

	public static String getDateFormat(String dateStr) {
		if (dateStr != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			try {
				// If parsing or formatting throws, dateStr is left as it was and the raw input is
				// returned.
				Date datetime = DateUtils.strToDate(dateStr);
				dateStr = sdf.format(datetime);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("getDateFormat时间处理出错");
			}
		} else {
			dateStr = "";
		}
		return dateStr;
	}

	/**
	 * 用参数依次替换模板中的 {0}、{1} ... 占位符
	 */
	public static String format(String template, Object... args) {
		int index = 0;
		for (Object arg : args) {
			// Each placeholder is replaced everywhere, one index after another, so
			// format("{0}-{1}", "a", "b") gives "a-b"; a value inserted for {0} that contains
			// "{1}" is replaced too. A null argument throws NullPointerException.
			template = template.replace("{" + index + "}", arg.toString());
			index++;
		}
		return template;
	}

	// recDate:20111023
	public static String formatDate(String dateStr) {
		String weekday = "";
		try {
			// Same slicing as formatDate2 but with slashes: "20111023" becomes "2011/10/23".
			if (dateStr != null && string(dateStr).length() >= 8) {
				String intime = dateStr;
				String year = intime.substring(0, 4);
				String month = intime.substring(4, 6);
				String day = intime.substring(6, 8);
				weekday = year + "/" + month + "/" + day;
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.e("StringUtils-formatDate", "时间处理出错");
		}
		return weekday;
	}

	/**
	 * ENDDT is the first eight characters of date, or today via TimeTools, and STRDT is the same
	 * day one month earlier. Both are put last, so a failure leaves the map empty.
	 */
	public static Map<String, String> queryTimeData(String date) {
		Map<String, String> time = new HashMap<String, String>();
		try {
			Date datetime = new Date();
			String edate = TimeTools.formatDate(datetime, "yyyyMMdd");
			if (date != null && date.length() >= 8) {
				edate = date.substring(0, 8);
				datetime = DateUtils.strToDate(edate, "yyyyMMdd");
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(datetime);
			int year = cal.get(Calendar.YEAR);
			// MONTH is zero-based and read before going back a month, so for March (2) it already
			// equals the previous month's one-based number: 20230315 yields STRDT 20230215.
			int month = cal.get(Calendar.MONTH);
			cal.add(Calendar.MONTH, -1); // 上月没有这一天(如2月30日)时取上月最后一天
			int day = cal.get(Calendar.DATE);
			String year2 = year + "";
			String month2 = month + "";
			String day2 = day + "";
			// January reads as 0, meaning December of the prior year: 20230110 yields 20221210.
			if (month == 0) {
				year -= 1;
				month = 12;
				month2 = "12";
			}
			if (month < 10) {
				month2 = "0" + month;

			}
			if (day < 10) {
				day2 = "0" + day;
			}
			// Rebuilt because year2 was set before the January case could lower the year.
			year2 = year + "";
			String sdate = year2 + month2 + day2;
			time.put("STRDT", sdate);
			time.put("ENDDT", edate);
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.e("StringUtils-queryTimeData", "服务器时间处理出错");
		}
		return time;
	}

	/**
	 * 匹配手机号码
	 */
	public static Boolean isMobileNO(String mobiles) {
		// Exactly 11 digits with a 13x, 15x or 18x prefix; [^4,\D] allows any digit but 4 after
		// 15, so "15412345678" fails.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * MD5 of "host:time:random", hex-encoded to 32 characters, of which the first 16 are returned.
	 */
	public static String getRandomGUID() {
		final StringBuffer b = new StringBuffer();

		String digest = "";
		try {
			final SecureRandom r = new SecureRandom();

			long s = r.nextLong();

			final Random rand = new Random(s);

			String ipstr = null;
			try {
				// On UnknownHostException ipstr stays null and StringBuffer.append writes "null"
				// in its place.
				ipstr = "" + InetAddress.getLocalHost();
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			final MessageDigest md5 = getDigest();

			final long time = System.currentTimeMillis();

			final long rand2 = rand.nextLong();

			md5.update(b.append(ipstr).append(":").append(Long.toString(time)).append(":")
					.append(Long.toString(rand2)).toString().getBytes());

			final byte[] debyte = md5.digest();

			final StringBuffer debuffer = new StringBuffer();

			for (final byte element : debyte) {

				// Masks the signed byte to 0–255 and pads values under 16, so 10 becomes "0a" and
				// each byte gives two characters.
				final int singledebyte = element & 255;

				if (singledebyte < 16)
					debuffer.append('0');
				debuffer.append(Integer.toHexString(singledebyte));
			}
			digest = debuffer.toString();

		} catch (Exception e) {
			System.out.println("Error:" + e);
		}
		return digest.substring(0, 16);
	}

	/**
	 * Returns null when no MD5 implementation exists.
	 */
	private static MessageDigest getDigest() {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException ex) {
			System.out.println("Error: " + ex);
		}
		return md5;
	}

	/**
	 * 获取昨天日期
	 * 
	 */
	public static String getYesterday(String date) {
		Date datetime = new Date();
		String yesterday = "";
		try {
			if (date != null && date.length() >= 8) {
				date = date.substring(0, 8);
				datetime = DateUtils.strToDate(date, "yyyyMMdd");
			}

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(datetime);
			// Calendar rolls across month and year, so 20230301 gives 20230228.
			calendar.add(Calendar.DATE, -1);
			Date dateobj = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			yesterday = sdf.format(dateobj);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("获取昨天日期异常");
		}
		return yesterday;
	}

	/**
	 * "12.5%" becomes ["12", ".50"]. With no '%', lastIndexOf gives -1, the substring in the log
	 * line throws and the default {"0", ".00"} is returned.
	 */
	public static String[] setRate(String rateString) {
		DebugUtil.d("StringUtils-setRate", "rateStr:" + rateString);
		String[] retArray = { "0", ".00" };
		try {
			int tempNum = rateString.lastIndexOf("%");
			DebugUtil.d("StringUtils-tempNum", "tempNum:" + rateString.substring(0, tempNum));
			String[] tempRate = ObToAmtStr(rateString.substring(0, tempNum), 2).split("\\."); // 去掉百分号
			retArray[0] = tempRate[0];
			retArray[1] = ("." + tempRate[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retArray;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 *            上下文
	 */
	public static String getVersionCode(Context context) {
		return getVersionCode(context, -1);
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            类型 1:表示获取版本内部识别号 其他:获取版本号
	 */
	public static String getVersionCode(Context context, int type) {
		String verCode = "";
		if (context == null)
			return verCode;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Type 1 gives the numeric versionCode as text; any other value, including the -1
			// default, gives versionName.
			verCode = type == 1 ? String.valueOf(pi.versionCode) : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * When the other package's context cannot be created, appver becomes "" and sdkver falls back
	 * to this app's version name.
	 */
	public static Map<String, String> getApkVer(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String sdkver, appver;
		try {
			Context PackContext = context.createPackageContext("cn.com.thtf.pay.sdk",
					Context.CONTEXT_IGNORE_SECURITY);
			sdkver = getVersionCode(PackContext);
			appver = getVersionCode(context);
		} catch (Exception e) {
			e.printStackTrace();
			appver = "";
			sdkver = getVersionCode(context);
		}
		map.put("appver", appver);
		map.put("sdkver", sdkver);
		return map;
	}

	/**
	 * 判断版本，是否需要更新
	 * 
	 * @param curVer
	 *            当前版本
	 * @param newVer
	 *            新版本
	 */
	public static boolean confirmUpdate(String curVer, String newVer) {
		String[] curVerArr = curVer.split("\\.");
		String[] newVerArr = newVer.split("\\.");
		int curLen = curVerArr.length;
		int newLen = newVerArr.length;
		boolean result = false;
		// 段数不同时，缺少的段按0比较(如 1.2 按 1.2.0 比较)
		for (int i = 0; i < Math.max(curLen, newLen); i++) {
			// Missing segments count as 0 and the first difference decides: "1.2" vs "1.2.1" is
			// true, "1.10" vs "1.9" false, equal versions false. A non-numeric segment throws
			// NumberFormatException uncaught.
			int cur = i < curLen ? Integer.parseInt(curVerArr[i]) : 0;
			int nw = i < newLen ? Integer.parseInt(newVerArr[i]) : 0;
			if (cur - nw < 0) {
				result = true;
				break;
			} else {
				if (cur - nw > 0) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 验证邮箱
	 */
	public static boolean isEmail(String str) {
		// [\w[.-]] means word characters, dot or hyphen; the whole string must match, ending in
		// word characters after a dot, so "a.b@x-y.com" matches.
		Pattern pattern = Pattern.compile("[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+");
		return pattern.matcher(str).matches();
	}

	/**
	 * url检验
	 */
	public static boolean isUrl(String str) {
		str = string(str).trim();
		if (str.length() == 0) {
			return false;
		}
		Pattern pattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
		return pattern.matcher(str).matches();
	}

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isNotEmpty(String str) {
		// Logs each argument, then returns the inverse of isEmpty.
		Log.e("isNotEmpty=====>>", "ssss:::   " + str);
		if (str == null || "".equals(str.trim())) {

			return false;
		} else {
			return true;
		}
	}

	public static String string(Object value) {
		String ret = "";
		// A String equal to "null" is treated like a real null and gives "".
		if (value != null && !"null".equals(value)) {
			try {
				ret = String.valueOf(value);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String ObToAmtStr(Object values, int qx) {
		String result = string(values);
		// Empty input gives "0.00" whatever qx is; non-numeric text throws NumberFormatException
		// uncaught. ("3.456", 2) gives "3.46".
		return result.length() == 0 ? "0.00" : amtToStr(Double.valueOf(result), qx);
	}

	public static double toDouble(Object value) {
		double ret = 0d;
		if (value != null && !"null".equals(value)) {
			try {
				ret = Double.valueOf("" + value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;

	}

	public static int toInteger(Object value) {
		int ret = 0;
		if (value != null && !"null".equals(value)) {
			try {
				// Integer.valueOf rejects decimals, so "3.5" gives 0.
				ret = Integer.valueOf("" + value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static String string2Date(Object value) {
		String ret = "";
		if (value != null && !"null".equals(value)) {
			try {
				ret = String.valueOf(value);
				// "2011-10-23 15:30:00" becomes "2011-10-23".
				if (ret.length() > 10) {
					ret = ret.substring(0, 10);
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String amtToStr(double amt, int qx) {
		// NaN or infinite amounts make BigDecimal.valueOf throw, so "0.00" is returned.
		String r = "0.00";
		try {
			// 按十进制值四舍五入(1.005 → 1.01)
			r = "" + BigDecimal.valueOf(amt).setScale(qx, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 银行卡号掩码
	 */
	public static String blurBankNumber(final String bankNo) {
		if (bankNo == null || bankNo.length() == 0)
			return "";
		String mask = "";
		for (int i = 0; i < bankNo.length() - 8; i++) {
			mask += "*";
		}
		// A 16-digit number keeps its first and last four digits with eight stars between.
		return bankNo.substring(0, 4) + mask + bankNo.substring(bankNo.length() - 4, bankNo.length());

	}

	/**
	 * 手机掩码
	 */
	public static String blurMobileNo(final String phone) {
		if (phone == null || phone.length() != 11)
			return "";
		// "13812345678" becomes "138****5678".
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
	}

	/**
	 * 姓名掩码
	 */
	public static String blurName(final String name) {
		String rtn = "";
		try {
			rtn = string(name);
			if (rtn.length() > 0) {
				rtn = "";
				// All but the last character become stars: "abc" becomes "**c".
				int i = name.length();
				for (int x = 0; x < i - 1; x++) {
					rtn += "*";
				}
				rtn += name.substring(i - 1, i);
			} else {
				rtn = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

	public static int checkSexOfID(String ID) {

		// Null or lengths other than 15 or 18 give 2; otherwise the last character of a
		// 15-character ID or the 17th of an 18-character one decides, even giving 1 and odd 0. A
		// non-digit there throws uncaught.
		int sexId = 2;
		if (ID != null) {
			// 校验长度
			if (ID.length() == 15) {
				sexId = Integer.parseInt(ID.substring(14, 15));
				sexId = sexId % 2 == 0 ? 1 : 0;
			} else if (ID.length() == 18) {
				sexId = Integer.parseInt(ID.substring(16, 17));
				sexId = sexId % 2 == 0 ? 1 : 0;
			}
		}
		return sexId;
	}

	public static String blurIdno(final String idno) {
		String blurId = "";
		try {
			String rtn = string(idno);
			if (rtn.length() == 0 || rtn.length() < 12) {
				return "";
			}
			int length = idno.length();
			// An 18-character ID shows its first six and last four characters around eight stars;
			// under 12 characters returns "".
			blurId = rtn.substring(0, length - 12) + "********" + rtn.substring(length - 4, length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blurId;
	}

	/**
	 * 中国移动卡号校验
	 */
	public static boolean checkCMCC(String number) {
		boolean flag = false;
		try {
			String head = number.substring(0, 3);
			// head has three characters, so each contains test holds only on an exact prefix
			// match; short or null input throws inside the try and yields false.
			if ("139".contains(head) || "138".contains(head) || "137".contains(head) || "136".contains(head)
					|| "135".contains(head) || "134".contains(head) || "147".contains(head) || "178".contains(head)
					|| "159".contains(head) || "150".contains(head) || "151".contains(head) || "158".contains(head)
					|| "157".contains(head) || "152".contains(head) || "187".contains(head) || "188".contains(head)
					|| "182".contains(head) || "184".contains(head) || "183".contains(head)) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * 金额加千分号
	 */
	public static String getSubAddComma(final String num) {
		try {
			String tmpIntNum = num, tmpDouNum = "";
			int i = num.indexOf(".");
			if (i > 0) {
				tmpIntNum = num.substring(0, i);
				tmpDouNum = num.substring(i, num.length());
			}

			// 负号不参与分组
			String reverse = new StringBuilder(tmpIntNum.replace("-", "")).reverse().toString();
			String rtnNum = "";

			// For "-1234567.89" the reversed digits 7654321 become "765,432,1", reversed back to
			// "1,234,567", then the sign and ".89" give "-1,234,567.89".
			for (int j = 0; j < reverse.length(); j++) {
				if (j * 3 + 3 > reverse.length()) {
					rtnNum += reverse.substring(j * 3, reverse.length());
					break;
				}
				rtnNum += reverse.substring(j * 3, j * 3 + 3) + ",";
			}
			// A digit count divisible by three leaves a trailing comma: "123456" builds "654,321,"
			// first.
			if (rtnNum.endsWith(",")) {
				rtnNum = rtnNum.substring(0, rtnNum.length() - 1);
			}
			rtnNum = (tmpIntNum.startsWith("-") ? "-" : "") + new StringBuilder(rtnNum).reverse().toString() + tmpDouNum;
			return rtnNum;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("处理金钱异常");

		}
		// Reached only after an exception, such as null input.
		return "0";

	}
}
