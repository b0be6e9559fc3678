/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lower-case hex digits. Any exception is
 * printed and gives an empty string.
 */
package com.prilerex.digest.util;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String getMd5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking keeps a byte such as -1 printed as "ff". The %02x format pads a byte
				// like 0x0a to "0a".
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
