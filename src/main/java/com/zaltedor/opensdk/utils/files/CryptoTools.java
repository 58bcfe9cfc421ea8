/*
 * Encrypts and decrypts account-file bytes with triple DES, building a new Cipher on every call
 * from a key shared by the two account utilities.
 */
package com.zaltedor.opensdk.utils.files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account file's encryption: two-key triple DES (c1 + c2 + c1), ECB, PKCS5 padding.
 */
public class CryptoTools {

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public static byte[] des3EncodeECB(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] ees3DecodeECB(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		// DESede uses the first 24 key bytes, so the joined string must give at least 24 bytes or
		// init throws.
		byte[] key = (AccountFileUtils.c1 + AccountSaveUtils.c2 + AccountFileUtils.c1).getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher;
	}
}
