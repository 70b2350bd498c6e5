/*
 * Decodes Base64 input and turns the bytes into text using the platform default charset.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.util.Base64;

public class CustomStrUtl {
	public static String base64ToStr(String toDecode){
		byte[] result = Base64.decode(toDecode.getBytes(),Base64.DEFAULT);
		return new String(result);
	}
}
