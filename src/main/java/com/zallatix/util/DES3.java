/*
 * Symmetric encryption for request data: encode turns UTF-8 text into Base64 of Triple DES CBC
 * ciphertext with PKCS5 padding, and decode reverses it. Each call builds a fresh Cipher from the
 * class's constant key and IV, so the methods share no state between calls.
 */
package com.zallatix.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密：请求的 data 字段用它加密，服务器用 decode 解开
 */
public class DES3 {
	private final static String secretKey = "zallatix2015travelguide0";
	private final static String iv = "01234567";
	private final static String encoding = "utf-8";

	private static Cipher cipher(int mode) throws Exception {
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(mode, keyfactory.generateSecret(new DESedeKeySpec(secretKey.getBytes())),
				new IvParameterSpec(iv.getBytes()));
		return cipher;
	}

	public static String encode(String plainText) throws Exception {
		byte[] encryptData = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(encoding));
		// NO_WRAP keeps the Base64 output on one line, with no newlines inside the value.
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		// Throws if the text is not valid Base64, or if the padding does not check out after
		// decryption.
		byte[] decryptData = cipher(Cipher.DECRYPT_MODE).doFinal(
				Base64.decode(encryptText, Base64.DEFAULT));
		return new String(decryptData, encoding);
	}
}
