/*
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex characters; an empty string when hashing
 * throws.
 */
package com.android.jsbcmasterapp.utils;

import java.security.MessageDigest;

/**
 * MD5 digest of a UTF-8 string as lower-case hex.
 */
public class MD5 {

    public static String Md5(String plainText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a byte such as -1 into 255, printed "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
