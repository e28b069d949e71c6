package com.bririvik.sdk2.defender;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 문자열 암복호화 (AES, MD5 로 만든 키).
 * 결과는 URL/폼에 그대로 실을 수 있는 URL-safe Base64 문자열이다.
 */
public class CryptoManager {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_SIZE = 16;
	private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	/** 이 단말에만 보관되는 데이터를 암호화한다. */
	public static String encrypt(Context context, String strPlain) {
		return encryptMD5(strPlain, getDeviceKey(context));
	}

	/** encrypt() 로 암호화한 데이터를 복호화한다. 실패하면 null. */
	public static String decrypt(Context context, String strEncrypted) {
		return decryptMD5(strEncrypted, getDeviceKey(context));
	}

	/** strKey 의 MD5 를 키로 암호화한다. */
	public static String encryptMD5(String strPlain, String strKey) {
		try {
			byte[] iv = new byte[IV_SIZE];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(strKey), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(strPlain.getBytes("UTF-8"));

			byte[] out = new byte[IV_SIZE + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_SIZE);
			System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
			return Base64.encodeToString(out, BASE64_FLAGS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** encryptMD5() 로 암호화한 데이터를 같은 키로 복호화한다. 실패하면 null. */
	public static String decryptMD5(String strEncrypted, String strKey) {
		try {
			byte[] in = Base64.decode(strEncrypted, BASE64_FLAGS);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(strKey), new IvParameterSpec(in, 0, IV_SIZE));
			return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec makeKey(String strKey) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(strKey.getBytes("UTF-8")), "AES");
	}

	private static String getDeviceKey(Context context) {
		return context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
