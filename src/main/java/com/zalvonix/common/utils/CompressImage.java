/*
 * Shrinks images in two stages. getimage decodes a raw resource at a sample size chosen from its
 * bounds. compressImage then re-encodes the bitmap as JPEG at falling quality until the output is
 * at most 300 KB or quality runs out, and decodes that back into a Bitmap. The static stream
 * fields are reused by each call, so baos keeps the last call's JPEG bytes.
 */
package com.zalvonix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressImage {
	static ByteArrayOutputStream baos;
	private static InputStream is;

	/**
	 * 方法：图片压缩
	 */
	public static Bitmap compressImage(Bitmap image) {  
		final int maxSize = 300;
        int options = 100;  
        baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        // Sizes are counted in whole KB, so 308,223 bytes counts as 300 and stops the loop.
        // Quality runs 100, 90 … 0, at most eleven passes, and the first pass repeats quality 100.
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {	//循环判断如果压缩后图片是否大于maxSize,大于继续压缩(质量最低到0)
            baos.reset();//重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        
        // Width and height stay the same; only JPEG quality loss is carried into the returned
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;  
    }

	/**
	 * 方法：压缩图片
	 */
	public static Bitmap getimage(Context context, int resID) {
		is = context.getResources().openRawResource(resID);// 设置inJustDecodeBounds为true后，decodeFile并不分配空间
		BitmapFactory.Options builder = new BitmapFactory.Options();// 获得原来图片的像素
		builder.inJustDecodeBounds = true;
		// This first pass fills only outWidth and outHeight, but it consumes the stream, so the
		// stream is reopened for the real decode.
		BitmapFactory.decodeStream(is, null, builder);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		builder.inJustDecodeBounds = false;
		float hh = 800;
		float ww = 480;
		int be = 1;
		// For example, a landscape 1920×1080 image gives be 4, and a portrait 1080×1920 image
		// gives (int)2.4 = 2; a square image, or one within 480×800, keeps 1.
		if (builder.outWidth > builder.outHeight && builder.outWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (builder.outWidth / ww);
		} else if (builder.outWidth < builder.outHeight && builder.outHeight > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (builder.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		builder.inSampleSize = be;// 设置缩放比例
		is = context.getResources().openRawResource(resID);
		Bitmap bitMap = BitmapFactory.decodeStream(is, null, builder);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitMap = compressImage(bitMap);
		DebugUtil.d("bitMap:", "bitMap--" + bitMap);
		return bitMap;
	}
}
