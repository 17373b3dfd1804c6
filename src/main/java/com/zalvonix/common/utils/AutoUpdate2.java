/*
 * Compares the version read from a properties asset with the version given to the constructor,
 * using StringUtils.confirmUpdate to decide whether a newer one exists. For each outcome it packs
 * the versions, the download address and a message into a Bundle. All state lives in static fields
 * shared by every instance. Each three-argument construction overwrites the address, the current
 * version and the context, and the no-argument instance from getInstance sees whatever was set
 * last.
 */
package com.zalvonix.common.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * @description 自动更新工具类
 */
public class AutoUpdate2 {
	public static String PastVersion;//之前版本
	public static String NowVersion="1.0";//当前版本
	public static ProgressDialog pBar;
	private final String fileVer="";
	private static Context mContext;// 全局变量
	private static String strURL = "";// 下载文件，更新说明的网址
	private static AutoUpdate2 instance=null;// 本身
	
	public AutoUpdate2() {
		
	}
	
	@SuppressLint("SimpleDateFormat")
	public AutoUpdate2(String str, String now, Context c) {
		String tmp = "";
		SimpleDateFormat sdf = new SimpleDateFormat("");
		tmp += sdf.format(new Date());
		// strURL becomes str with the formatted current time appended.
		strURL = str + tmp;
		NowVersion = now;
		mContext = c;
		compareVer();
	}
	
	/** 比较版本 */
	private void compareVer(){
		load();
		if (null == NowVersion) {
			Bundle b = new Bundle();
			b.putString("NowVersion", NowVersion);
			b.putString("PastVersion", PastVersion);
			b.putString("strURL", strURL);
			b.putString("str", "");
		}
		else if (null != PastVersion && StringUtils.confirmUpdate(PastVersion, NowVersion)) {
				String str = "\u53d1\u73b0\u65b0\u7248\u672c\uff01\n\u65b0\u7248\u672c\u4e3a" + NowVersion
						+ "" + PastVersion + "";
				Bundle b = new Bundle();
				b.putString("NowVersion", NowVersion);
				b.putString("PastVersion", PastVersion);
				b.putString("strURL", strURL);
				b.putString("str", str);
		} else {
				String str = String.format("\u5f53\u524d\u4e3a\u6700\u65b0\u7248\u672c%s",	PastVersion);
				Bundle b = new Bundle();
				b.putString("str", str);
		}
	}
	
	public static AutoUpdate2 getInstance() {
		if (instance == null) {
			instance = new AutoUpdate2();
		}
		return instance;
	}
	
	public static String getPastVersion() {
		return PastVersion;
	}
	
	public static void setPastVersion(String pastVersion) {
		PastVersion = pastVersion;
	}

	/**
	 * Returns false on any exception and leaves PastVersion untouched; on success PastVersion
	 * becomes the asset's Version entry.
	 */
	private boolean load() {
		Properties property = new Properties();
		try {
			property.load(mContext.getAssets().open(fileVer));
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
		PastVersion = property.get("Version").toString();
		return true;
	}
}
