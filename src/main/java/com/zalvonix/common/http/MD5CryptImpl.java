/*
 * Produces lowercase hex MD5 digests. One overload hashes the text alone, and the other computes a
 * keyed HMAC-style MD5 with 64-byte inner and outer pads. toHex turns raw digest bytes into hex,
 * and both overloads return null when MD5 cannot be obtained.
 */
package com.zalvonix.common.http;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

@SuppressLint("UseValueOf")
public class MD5CryptImpl {
	
	public static String cryptMd5(String data) {
		char[] source;
		String s = null;
		char hexDigits[] = { 
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes without a charset uses the platform default, so digests of non-ASCII text
			// depend on the device's charset.
			md.update(data.getBytes());
			byte[] tmp = md.digest();
			source = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = tmp[i];
				// b is sign-extended to int, but masking with 0xf keeps only the high nibble; byte
				// 0xA7 gives 'a' then '7'.
				source[k++] = hexDigits[b >>> 4 & 0xf];
				source[k++] = hexDigits[b & 0xf];
			}
			s = new String(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static String cryptMd5(String message, String key) {
        // The key must be at most 64 bytes in UTF-8, since both pads are fixed 64-byte blocks
        // filled from the key's length onward.
        int n = 64;
        byte[] buf = new byte[64];
        byte[] opad = new byte[64];
        byte[] kb = null;
        byte[] msg = null;
        try {
            kb = key.getBytes("UTF-8");
            msg = message.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            kb = key.getBytes();
            msg = message.getBytes();
        }
        // Pad bytes past the key hold the bare constants 54 and 92, the same as XORing zero key
        // bytes with them.
        Arrays.fill(buf, kb.length, 64, new Integer(54).byteValue());
        Arrays.fill(opad, kb.length, 64, new Integer(92).byteValue());
        for (n = 0; n < kb.length; ++n) {
            buf[n] = (byte)(kb[n] ^ 54);
            opad[n] = (byte)(kb[n] ^ 92);
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException nsae) {
            return null;
        }
        // Inner digest is MD5 of the key-XOR-54 pad followed by the message; the outer digest is
        // MD5 of the key-XOR-92 pad followed by that inner digest.
        md5.update(buf);
        md5.update(msg);
        byte[] dg = md5.digest();
        md5.reset();
        md5.update(opad);
        md5.update(dg, 0, 16);
        dg = md5.digest();
        return toHex(dg);
    }

    public static String toHex(byte[] input) {
        if (input == null) {
            return null;
        }
        StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; ++i) {
            // The mask maps negative bytes into 0..255, and values below 16 get a leading zero, so
            // 0x05 becomes "05" and each byte yields two characters.
            int current = input[i] & 255;
            if (current < 16) {
                output.append("0");
            }
            output.append(Integer.toString(current, 16));
        }
        return output.toString();
    }
}
