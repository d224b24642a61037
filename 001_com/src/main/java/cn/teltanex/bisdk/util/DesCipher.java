/*
 * Turns strings into uppercase hex DES ciphertext and back, using CBC mode with PKCS5 padding.
 * Both directions derive the same key from the static secret through getKey and use the fixed
 * eight-character value from getIv as the IV, so text encrypted here decrypts only with the same
 * secret. Any failure is printed and the input string is returned unchanged, and null input gives
 * null.
 */
package cn.teltanex.bisdk.util;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密
 */
public class DesCipher {
	
	public static String secret = "REPLACE_WITH_DES_SECRET_KEY";
	
	public static String decrypt(String message) {
		if(message == null)
			return null;
		
		try {
			DESKeySpec dks = new DESKeySpec(getKey().getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(getIv().getBytes());
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] b = cipher.doFinal(hexToBytes(message.getBytes()));
			return new String(b);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached after any failure, such as odd-length or non-hex input or bad padding, so
		// callers get their input back rather than null.
		return message;
	}

	public static String encrypt(String message) {
		if(message == null)
			return null;
		
		try {
			DESKeySpec dks = new DESKeySpec(getKey().getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(getIv().getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return toHex(cipher.doFinal(message.getBytes()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return message;
	}
	
	// 用hex表示加密编码后的字符串
	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; (bytes != null) && (i < bytes.length); i++) {
			// Masking with 0xFF keeps negative bytes positive; for example 0x0A gives "a", which
			// is padded to "0a" and upcased to "0A".
			String hv = Integer.toHexString(bytes[i] & 0xFF);
			if (hv.length() == 1)
				sb.append('0');
			sb.append(hv);
		}
		return sb.toString().toUpperCase(Locale.CHINA);
	}

	private static String getKey() {
		// Joins two overlapping slices of secret into a 24-character key, so secret must be at
		// least 20 characters or substring throws; DESKeySpec reads only the first 8 bytes, which
		// come from the first slice.
		String message = secret.substring(3, 12) + secret.substring(5, 20);
		return message;
	}

	public static String getIv() {
		String message = "12345678";
		return message;
	}
	
	// 将hex表示的字符串还原为字节
	private static byte[] hexToBytes(byte[] hex) {
		// Odd length throws; each pair such as "0A" or "0a" parses to one byte, because radix 16
		// accepts either case.
		if (hex.length % 2 != 0) {
			throw new IllegalArgumentException();
		}

		byte[] b = new byte[hex.length / 2];

		for (int i = 0; i < hex.length; i += 2) {
			b[i / 2] = (byte) Integer.parseInt(new String(hex, i, 2), 16);
		}
		return b;
	}
}
