/*
 * Scrambles text reversibly: encode XORs the UTF-8 bytes with a repeating 32-character key, then
 * Base64- and URL-encodes the result, and decode undoes those steps in reverse order. Any failure
 * yields an empty string instead of an exception.
 */
package com.zenvovel.http.decode;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class AkEncryptUtils {
    private final static String ENCRYPT_KEY = "";

    public static String encode(String jsonStr) {
        return encode(jsonStr, ENCRYPT_KEY);
    }

    public static String encode(String jsonStr, String encryptKey) {
        String jsonResult = "";
        try {

            byte[] bs = jsonStr.getBytes("UTF-8");
            byte[] bs3 = new byte[bs.length];
            for (int i = 0; i < bs.length; i++) {
                // Byte i uses key character i % 32, so once the input reaches that many bytes a
                // key shorter than 32 characters throws here, and the catch turns that into an
                // empty result.
                bs3[i] = (byte) (bs[i] ^ encryptKey.charAt(i % 32));
            }

            byte[] bs2 = Base64.encode(bs3, Base64.DEFAULT);
            jsonResult = URLEncoder.encode(new String(bs2, "UTF-8"), "UTF-8");
        } catch (Exception e) {

        }

        return jsonResult;
    }

    public static String decode(String jsonStr) {
        return decode(jsonStr, ENCRYPT_KEY);
    }

    public static String decode(String jsonStr, String encryptKey) {
        String jsonResult = "";
        try {

            jsonStr = URLDecoder.decode(jsonStr, "UTF-8");
            byte[] bs = Base64.decode(jsonStr, Base64.DEFAULT);
            byte[] bs2 = new byte[bs.length];
            for (int i = 0; i < bs.length; i++) {
                bs2[i] = ((byte) (bs[i] ^ encryptKey.charAt(i % 32)));
            }

            jsonResult = new String(bs2, "UTF-8");
        } catch (Exception e) {

        }

        return jsonResult;
    }
}
