/*
 * Copies an asset from the app package to a file path in 1 KB chunks.
 */
package com.zalvonix.common.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class IOUtils {

	/** 将assets中的文件复制到指定路径 */
	public static void copyBigDataToSD(Context context, String destPath, String assetName) throws IOException {
		// try-with-resources closes both streams even when a read or write fails; the IOException
		// still reaches the caller.
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
	}
}
