/*
 * RSA-encrypts a string with a public key and returns the ciphertext as uppercase hex, or null if
 * any step fails.
 */
package com.caltetix.core.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
	private static PublicKey getPublicKeyFromX509(String algorithm,String bysKey)
			throws NoSuchAlgorithmException, Exception {
		// Flag 0 is Base64.DEFAULT; the decoded bytes must be an X.509 SubjectPublicKeyInfo
		// encoding.
		byte[] decodedKey = Base64.decode(bysKey,0);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePublic(x509);
	}
	
	private final static String hexStr =  "0123456789ABCDEF"; 

	
	 public static String encrypt2HexString(String content) {
		 String s = null;
		 try {		 
			// The system property caltetix.rsa, when set, overrides the built-in Base64 key.
			String publicKey = System.getProperty("caltetix.rsa", "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMTkuTRfW6RN3nFzhWYOv2ohfPLVkUWj2jtX1GCihSQuBNfPV5aed3SbxtMlsTgeKb2Cf5DxOQmpcla0trIXFB8CAwEAAQ==");
			PublicKey pubkey = RsaUtil.getPublicKeyFromX509("RSA",publicKey);
			// PKCS#1 v1.5 padding is randomized, so the same text encrypts differently on each
			// call, and input longer than the key size minus 11 bytes fails.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
			cipher.init(Cipher.ENCRYPT_MODE, pubkey);
			byte[] plaintext = content.getBytes("UTF-8");
			byte[] output = cipher.doFinal(plaintext);
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < output.length; i++) {
				// High nibble first, then low nibble, e.g. byte 0x3A gives "3A"; masking before
				// shifting keeps negative bytes in the 0 to 15 range.
				String hex = String.valueOf(hexStr.charAt((output[i] & 0xF0) >> 4));
				hex +=  String.valueOf(hexStr.charAt(output[i] & 0x0F));
				result.append(hex);
			}
			
			return result.toString();
		} catch (Exception e) {
		}
		 
		return s;
	 }
	 

}
