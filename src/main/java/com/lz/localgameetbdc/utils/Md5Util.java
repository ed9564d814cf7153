/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, or ""
 * when the MD5 algorithm cannot be obtained.
 */
package com.lz.localgameetbdc.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

	public static String MD5(String msg) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// The text is hashed as its UTF-8 bytes.
		byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
		byte[] digesResult = messageDigest.digest(bytes);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digesResult.length; i++) {
			// Masking with 0xff turns the signed byte into 0..255, and values under 0x10 get a
			// leading zero, so 0x0a gives "0a" and the 16 digest bytes give 32 characters.
			int tempInt = digesResult[i] & 0xff;
			if (tempInt < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(tempInt));
		}
		return sb.toString();
	}
}
