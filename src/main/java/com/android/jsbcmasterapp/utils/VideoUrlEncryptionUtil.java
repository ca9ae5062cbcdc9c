/*
 * Signs video playback URLs for player type 1 by adding a timestamp, a random nonce and a SHA-1
 * signature computed from them, a secret key and the URL's vkey parameter. updateSecKey fills the
 * shared secKey by decrypting an app setting with key material from StatConst.
 * encryptVideoUrlAfterUpdateSecKey runs that refresh and then encryptVideoUrl, handing type 3 to
 * Utils.getUrl instead. Type 0, other types and the guarded failure cases return the input URL
 * unchanged.
 */
package com.android.jsbcmasterapp.utils;

import android.net.Uri;
import android.util.Log;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.aes.AesUtils;
import com.jstv.mystat.StatConst;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class VideoUrlEncryptionUtil {

    /**
     * Shared across calls and set only by updateSecKey for type 1; it keeps its previous value
     * when StatConst's key or iv is null.
     */
    public static String secKey;

    public static void updateSecKey(int playerType) {
        if (playerType == 1) {
            if (StatConst.k != null && StatConst.iv != null) {
                secKey = AesUtils.decrypt(MyApplication.appVersionBean.getAppSelfSettingValue("Txk", ""), StatConst.k, StatConst.iv);
            } else {
                Log.d("VideoUrlEncryptionUtil", "k,iv is null");
            }
        }

    }

    /**
     * Type 3 bypasses signing; other types refresh secKey first, so a changed setting takes effect
     * on this call.
     */
    public static String encryptVideoUrlAfterUpdateSecKey(String videoUrl, int playerType) {
        if (playerType == 3) return Utils.getUrl(videoUrl, playerType);
        updateSecKey(playerType);
        return encryptVideoUrl(videoUrl, playerType);
    }

    public static String encryptVideoUrl(String videoUrl, int playerType) {
        if (videoUrl == null || videoUrl.equals("")) {
            Log.e("VideoUrlEncryptionUtil", "videoUrl is null");
            return videoUrl;
        }
        // 类型0直接返回视频链接
        if (playerType == 0) return videoUrl;
        // 类型1返回包含签名参数的视频链接
        if (playerType == 1) {
            try {
                if (secKey == null || secKey.equals("")) {
                    Log.e("VideoUrlEncryptionUtil", "secKey is null");
                    return videoUrl;
                }

                Uri uri = Uri.parse(videoUrl);
                String originVKey = uri.getQueryParameter("vkey");
                if (originVKey == null || originVKey.equals("")) {
                    Log.e("VideoUrlEncryptionUtil", "vKey is null");
                    return videoUrl;
                }
                String nonce = generateRandomString(8);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);//秒级时间戳
                // Fields are joined with colons in this order, e.g. timestamp 1000, nonce
                // abcdEFGH, key K and vkey V give "1000:abcdEFGH:K:V", whose SHA-1 hex becomes the
                // signature.
                String joinStr = timestamp + ":" + nonce + ":" + secKey + ":" + originVKey;
                String vkey = getSHA1Hash(joinStr);

                // 保留原有参数，去掉旧的签名参数后重新追加
                Uri.Builder builder = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .authority(uri.getAuthority())
                        .path(uri.getPath());
                // Old timestamp, nonce and signature parameters are dropped so the result carries
                // exactly one of each. Every other parameter, including vkey and repeated values,
                // is copied over.
                Set<String> blackList = new HashSet<>(Arrays.asList("timestamp", "nonce", "signature"));
                for (String k : uri.getQueryParameterNames()) {
                    if (!blackList.contains(k)) {
                        for (String v : uri.getQueryParameters(k)) {
                            builder.appendQueryParameter(k, v);
                        }
                    }
                }
                return builder.appendQueryParameter("timestamp", timestamp)
                        .appendQueryParameter("signature", vkey)
                        .appendQueryParameter("nonce", nonce)
                        .build()
                        .toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoUrl;
    }

    public static String getSHA1Hash(String input) {
        try {
            // 获取SHA-1 MessageDigest实例
            MessageDigest digest = MessageDigest.getInstance("SHA-1");

            // 计算哈希值
            byte[] hashBytes = digest.digest(input.getBytes());

            // 将哈希值转换为16进制字符串
            StringBuilder hexString = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the 20-byte digest yields 40
            // characters.
            for (byte b : hashBytes) {
                String hex = String.format("%02x", b);
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        char[] charArray = chars.toCharArray();
        // Draws from 52 letters, so a length of 8 gives 52^8 possible strings.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(charArray[random.nextInt(charArray.length)]);
        }
        return sb.toString();
    }

}
