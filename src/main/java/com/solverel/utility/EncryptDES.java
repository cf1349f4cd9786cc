/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns Base64 text. Both timestamp
 * entry points put a timestamp in front of the data and use the bytes of dataSecret as both key
 * and IV. encryptKeyData first formats its millisecond value as yyyyMMddHHmmss in GMT+8.
 */
package com.solverel.utility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptDES {
	  //加密服务密文和前缀时间戳秘钥
	 public static String  encryptKeyDataNoAop(String keyData,String timestamp,String dataSecret) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	 {
		 // The timestamp string is prepended as given; dataSecret is turned into bytes with the
		 // platform default charset.
		 return desEncryptToBase64(timestamp+keyData, dataSecret.getBytes());
	 } 
	 /**加密服务密文(时间戳+数据)
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws InvalidAlgorithmParameterException 
	 * @throws NoSuchPaddingException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException */
	public static String  encryptKeyData(String keyData,Long timestamp,String dataSecret) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		// The 14-digit prefix is computed in GMT+8 whatever the device time zone is.
		DateFormat df = new SimpleDateFormat ("yyyyMMddHHmmss");
		df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return desEncryptToBase64(df.format(new Date(timestamp))+keyData, dataSecret.getBytes());
	}
	

	public static String desEncryptToBase64(String input, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
		byte[] bt = null;
		try {
			// Size example: a 14-character timestamp plus 10 ASCII bytes is 24 bytes; PKCS5 adds a
			// full 8-byte block when the length is already a multiple of 8, giving 32 bytes, which
			// Base64 turns into 44 characters.
			bt = des(input.getBytes("UTF-8"), keyBytes, Cipher.ENCRYPT_MODE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64Encode(bt);
	}
	private static byte[] des(byte[] datasource, byte[] keyBytes, int mode) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		// DESKeySpec needs at least 8 key bytes and uses the first 8, while the IV takes the whole
		// array and DES CBC needs exactly 8, so the secret must encode to exactly 8 bytes or setup
		// throws.
		DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(keyBytes);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, iv);
		return cipher.doFinal(datasource);
	}
	
	public static String base64Encode(byte[] input){
        // Standard Base64 alphabet from commons-codec.
        return Base64.encodeBase64String(input);
	}
}
