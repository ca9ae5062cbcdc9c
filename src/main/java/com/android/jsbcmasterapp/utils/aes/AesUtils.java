/*
 * Builds a Cipher from a UTF-8 key string and, when one is given, a UTF-8 IV string, then runs one
 * doFinal over the converted input; all three public methods catch any exception, print it and
 * return null.
 */
package com.android.jsbcmasterapp.utils.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers: CBC with key and IV over Base64 text, and ECB over hex text. Failures return null.
 */
public class AesUtils {
    private static final String CBC = "AES/CBC/PKCS5Padding";
    private static final String ECB = "AES/ECB/PKCS5Padding";

    /**
     * A null iv selects the ECB transformation with no parameter spec, otherwise CBC with the IV
     * bytes; the key's UTF-8 length must be 16, 24 or 32 bytes and a CBC IV 16 bytes, or init
     * throws.
     */
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance(iv == null ? ECB : CBC);
        if (iv == null) {
            cipher.init(mode, keySpec);
        } else {
            cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        return cipher;
    }

    /** Base64 of the AES-CBC encrypted UTF-8 data. */
    public static String encrypt(String data, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Plain text of Base64 AES-CBC data. */
    public static String decrypt(String data, String key, String iv) {
        try {
            // DEFAULT decoding also accepts Base64 input that contains line breaks.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Plain text of hex AES-ECB data. */
    public static String decryptHex(String hex, String key) {
        try {
            String s = hex.trim();
            // Two hex digits make one byte: "0aff" has length 4, gives 2 bytes, 0x0a and 0xff cast
            // to (byte) -1; a single trailing digit is left out by the integer division.
            byte[] data = new byte[s.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key, null).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
