/*
 * Static helpers that other code calls directly: a SharedPreferences store named "jsbc_app_data"
 * with typed save/obtain pairs, serialized-object files passed on to CacheUtils, pixel and view
 * measuring, text and url shaping including signed play urls, date and duration formatting, file
 * reading, writing, deleting and sizing, and app, device and intent tasks. The only state it keeps
 * is the two public flags and the last accepted click time used by isNotFastClick. The store is
 * looked up by name on each call, so anything saved through saveData can be read back by a later
 * obtainData in the same process.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.webvideo.model.WebPlayer;
import com.torvenia.share.JSBCSharePlatform;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * General static helpers: the app's key/value store, sizes, dates, files, app info and intents.
 */
public class Utils {
    /**
     * This is a different file from SpUtil's "sp_config", so keys written here cannot be read
     * through SpUtil, and keys written through SpUtil cannot be read here.
     */
    private static final String SP_NAME = "jsbc_app_data";

    // True while MainActivity is alive
    public static boolean isActive;
    public static boolean isFrist;
    /**
     * Shared by all callers, so a click accepted on any screen blocks clicks on every screen for
     * the next second.
     */
    private static long lastClickTime;

    // ---------------------------------------------------------------- key/value store

    private static SharedPreferences sp(Context context) {
        // Looked up by name on each call; the framework caches the instance per name, so repeated
        // lookups do not read the file again.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public static void saveData(Context context, String key, String value) {
        // apply commits to memory at once and writes to disk in the background, so the value can
        // be read back right away.
        sp(context).edit().putString(key, value).apply();
    }

    public static String obtainData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int obtainIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long obtainLongData(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean obtainBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    // ---------------------------------------------------------------- serialized objects

    public static void writeObjectToFile(Context context, String name, Object obj) {
        CacheUtils.getInstance().writeObjectToFile(context, name, obj);
    }

    public static Object readObjectFromFile(Context context, String name) {
        return CacheUtils.getInstance().readObjectFromFile(context, name);
    }

    public static void deleteObjectFile(Context context, String name) {
        // Deletes cacheDir/name; if the file is missing, File.delete just returns false and
        // nothing else happens.
        new File(context.getCacheDir(), name).delete();
    }

    // ---------------------------------------------------------------- sizes and views

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of rounding down: 10
        // dp at density 2.75 is 27.5+0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // The same rounding in the other direction: 28 px at density 2.75 is 10.18+0.5, which
        // gives 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Status bar height in px. */
    public static int getTopNavHeight(Context context) {
        // Looks up the platform's own dimen resource by name; an id of 0 means it was not found,
        // and the result is then 0 px.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getTopNavHeight(context);
    }

    /** Measured width (type 0) or height (type 1) of the view at its wrapped size. */
    public static int getSize(View view, int type) {
        // An UNSPECIFIED spec lets the view take its wrap-content size whatever its parent is.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Any type other than 0 returns the height.
        return type == 0 ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    /** Sets the view's layout width and height in px. */
    public static void resetViewSize(View view, int width, int height) {
        // The view must already have layout params, or this throws a NullPointerException.
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static boolean isPad(Context context) {
        // Keeps only the size bits of screenLayout, so both LARGE and XLARGE count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setTextSizeSP(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Puts the drawable at position 0 left, 1 top, 2 right, 3 bottom of the text. */
    public static void setDrawable(Context context, int position, TextView textView, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without explicit bounds; the drawable's minimum size
        // is used as its bounds.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // A position outside 0..3 clears all four compound drawables.
        textView.setCompoundDrawables(position == 0 ? d : null, position == 1 ? d : null,
                position == 2 ? d : null, position == 3 ? d : null);
    }

    public static String getTextHtml(String text, String color) {
        // Builds a font tag for Html.fromHtml, as used by setTextHtml; color is a CSS colour value
        // such as "#ff0000".
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static void setTextHtml(TextView textView, String html, View.OnClickListener listener) {
        textView.setText(Html.fromHtml(html));
        textView.setOnClickListener(listener);
    }

    /** color with its alpha scaled by fraction (0..1). */
    public static int changeAlpha(int color, float fraction) {
        // Changes only the alpha: 0x80FF0000 with a fraction of 0.5 gives alpha 64, which is
        // 0x40FF0000.
        return Color.argb((int) (Color.alpha(color) * fraction), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static Bitmap getViewBitmap(View view) {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Grey mode: the whole window drawn without saturation. */
    public static void activityColorFilter(Activity activity) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns every colour into its grey level, and the hardware-layer paint
        // applies the filter to everything the decor view draws, its children included.
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void hideSoftKeyboard(Context context) {
        // Does nothing unless there is a focused view to take the window token from.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyBoard(Context context, View view) {
        // Requests focus first, because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void redirectTransition(Context context) {
        // Only an activity has a pending transition to override; the new screen slides in from the
        // right and the old one has no exit animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }

    /** False for a click within 1 s of the last accepted one. */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        // Example: with a click accepted at 0 ms, a click at 800 ms returns false and leaves the
        // mark where it is, so a click at 1000 ms is accepted again.
        if (now - lastClickTime >= 1000) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- text

    /** text cut to max characters followed by "...". */
    public static String handleText(String text, int max) {
        // max counts UTF-16 chars: handleText("abcdef", 4) gives "abcd...".
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    public static boolean isNetResource(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isMobile(String phone) {
        // Exactly eleven digits, the first one 1, with no spaces, signs or country code.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static String hideFourNumberToStar(String phone) {
        // Masks characters 3 to 6: "13812345678" becomes "138****5678"; shorter input comes back
        // unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean validNum(String s) {
        // At least one ASCII digit and nothing else, so signs, decimals and the empty string all
        // fail.
        return s != null && s.matches("\\d+");
    }

    public static String addZero(int n) {
        // Pads a single digit to two: 7 becomes "07".
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Tab icon name made a valid resource name. */
    public static String exChange(String name) {
        // Null becomes "", and letters are lower-cased with the root locale so the result does not
        // change with the device language.
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    public static String getExtensionName(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz", and a path
        // with no dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** The url with param added after "?" or "&"; an empty param leaves it unchanged. */
    public static String getUrlAppendParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    public static String getUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * Play url signed for its encryptType: 1 sign/t with the web live key, 2 type-A auth_key with
     * the replay key, 3 txSecret/txTime with the Tencent live key; others unchanged.
     */
    public static String getUrl(String url, int encryptType) {
        try {
            // The expiry in Unix seconds, now plus WebPlayer.expireTime; all three schemes use it.
            long exp = System.currentTimeMillis() / 1000 + WebPlayer.expireTime;
            if (encryptType == 1) {
                // Casts to int before converting to hex, so the time is lowercase hex of the
                // seconds: 1700000000 becomes "6553f100".
                String tH = Integer.toHexString((int) exp).toLowerCase();
                // The signed text is the key, then the url path, then the hex time; the query
                // string is not part of it.
                String md5 = MD5.Md5(WebPlayer.webEncryptedKey + new URL(url).getPath() + tH).toLowerCase();
                // getUrlAppendParam picks "&" or "?" depending on whether the url already has a
                // query.
                return getUrlAppendParam(url, "sign=" + md5 + "&t=" + tH);
            } else if (encryptType == 2) {
                // Left entirely to WebPlayer.aAuth, with the replay key and the same expiry.
                return WebPlayer.aAuth(url, WebPlayer.webEncryptedKey4al, exp);
            } else if (encryptType == 3) {
                String path = new URL(url).getPath();
                // The stream name is the last path segment up to its first dot: "/live/abc.m3u8"
                // gives "abc".
                String stream = path.substring(path.lastIndexOf('/') + 1);
                if (stream.contains(".")) {
                    stream = stream.substring(0, stream.indexOf('.'));
                }
                // Uppercase hex of the full long expiry, unlike the lowercase int form used by
                // type 1.
                String txTime = Long.toHexString(exp).toUpperCase();
                String txSecret = MD5.Md5(WebPlayer.tencentKey + stream + txTime).toLowerCase();
                return getUrlAppendParam(url, "txSecret=" + txSecret + "&txTime=" + txTime);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed url, falls through to return the url unsigned.
            e.printStackTrace();
        }
        return url;
    }

    public static boolean checkIsOffice(String url) {
        if (url == null) {
            return false;
        }
        // Only the uri path is checked, so a query such as "?f=a.pdf" does not count; matches doc,
        // docx, xls, xlsx, ppt, pptx and pdf in any letter case.
        String path = Uri.parse(url).getPath();
        String ext = getExtensionName(path == null ? "" : path).toLowerCase();
        return ext.matches("docx?|xlsx?|pptx?|pdf");
    }

    public static boolean checkMimetypeIsOffice(String mimetype) {
        // mimetype must not be null; the substring checks cover the older Office types, the
        // "officedocument" family and pdf.
        return mimetype.contains("msword") || mimetype.contains("ms-excel") || mimetype.contains("ms-powerpoint")
                || mimetype.contains("officedocument") || mimetype.contains("pdf");
    }

    /** Payload (JSON text) of a JWT part, base64url without padding. */
    public static String getUidFromBase64(String part) {
        // URL_SAFE decodes '-' and '_', and NO_PADDING accepts the unpadded segments a JWT uses;
        // the argument must be one dot-separated segment, not the whole token.
        return new String(Base64.decode(part, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dates and times

    public static String getNowDate(String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the default
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Millisecond timestamp (as text) formatted with pattern. */
    public static String changeTimestamp2Date(String millis, String pattern) {
        try {
            // Any failure, including null or non-numeric text or a bad pattern, gives "".
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /** Type 1 gives the relative news time, others "yyyy-MM-dd HH:mm". */
    public static String changeTimestamp2Date(String millis, int type) {
        // Any type other than 1 uses the fixed pattern.
        return type == 1 ? getTimeValueForNews(millis) : changeTimestamp2Date(millis, "yyyy-MM-dd HH:mm");
    }

    /** Millisecond timestamp of a date text; 0 if it does not parse. */
    public static long changeDate2Stamp(String date, String pattern) {
        try {
            // Parses in the default time zone; any failure, null input included, gives 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "刚刚", "n分钟前", "n小时前", then "MM-dd" this year or "yyyy-MM-dd". */
    public static String getTimeValueForNews(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (Exception e) {
            return "";
        }
        // diff is in whole seconds; 5400 gives "1小时前", and a future timestamp gives a negative
        // diff, which shows as "刚刚".
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        // Past one day only the year decides the pattern: the same calendar year shows month-day,
        // any other year the full date.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return changeTimestamp2Date(millis, now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd");
    }

    public static String getTimeCommunityValue(String seconds, String pattern) {
        // The community's lists give their times in seconds.
        String millis = String.valueOf(Long.parseLong(seconds) * 1000);
        // Within one day the relative news wording is used, otherwise the caller's pattern;
        // non-numeric seconds throw NumberFormatException here because nothing in this method
        // catches it.
        long diff = System.currentTimeMillis() - Long.parseLong(millis);
        return diff < 24 * 3600 * 1000L ? getTimeValueForNews(millis) : changeTimestamp2Date(millis, pattern);
    }

    public static String getMonthYear(long millis) {
        return new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(new Date(millis));
    }

    public static String getDay(long millis) {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(millis));
    }

    /** Seconds since midnight of the millisecond timestamp. */
    public static int getCurrentTime(String millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(millis));
        // Uses local wall-clock time: 14:30:15 gives 52215.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    public static int nowTimeToInt() {
        // Seconds since local midnight at this moment.
        return getCurrentTime(String.valueOf(System.currentTimeMillis()));
    }

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String generateTime(long millis) {
        return generateTime(millis, false);
    }

    public static String generateTime(long millis, boolean showHour) {
        long total = millis / 1000;
        // Hours are not wrapped, minutes and seconds are: 3725000 ms gives 1, 2 and 5, shown as
        // "01:02:05", and 65000 ms gives "01:05".
        long h = total / 3600, m = total / 60 % 60, s = total % 60;
        return showHour || h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Same as generateTime for a duration in seconds. */
    public static String generateTimeFinal(long seconds, boolean showHour) {
        return generateTime(seconds * 1000, showHour);
    }

    /** Seconds as "mm:ss" (minutes not wrapped). */
    public static String getTime(int seconds) {
        // Minutes keep counting past 59: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as "HH:mm:ss" (hours of the day) when withHour, else as getTime(seconds). */
    public static String getTime(int seconds, boolean withHour) {
        if (!withHour) {
            return getTime(seconds);
        }
        // Hours wrap at 24, so a seconds-of-day value from getCurrentTime prints as a clock time:
        // 52215 gives "14:30:15".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    // ---------------------------------------------------------------- files

    public static String readAssets(Context context, String name) {
        // The stream is closed on exit; a missing asset or a read error gives null, whereas
        // readFileData gives "" on failure.
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean checkAssetsFile(Context context, String name) {
        // Opening succeeds only if the asset exists, and the stream is closed at once.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFileData(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readStream(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops when read returns -1 at end of stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // All bytes are collected first and then decoded as UTF-8 in one go, so a multibyte
        // character split across two buffers stays whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Writes the bitmap as JPEG to folder/name; returns its path. */
    public static String createFile(Context context, Bitmap bitmap, String folder, String name) {
        return createFile(context, bitmap, Bitmap.CompressFormat.JPEG, folder, name);
    }

    public static String createFile(Context context, int resId, String folder, String name) {
        // decodeResource returns null for resources that are not bitmaps, such as vector
        // drawables; compress then throws inside createFile's try, and the result is "".
        return createFile(context, BitmapFactory.decodeResource(context.getResources(), resId), folder, name);
    }

    /** The written file's path, or "" when it could not be written. */
    public static String createFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String folder, String name) {
        File file = new File(folder, name);
        // Creates any missing parent folders; if they cannot be made, opening the stream fails and
        // the method returns "".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; the PNG format ignores the quality value.
            bitmap.compress(format, 100, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps alpha and loses nothing, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Deletes what is inside path (or the file path); the folder itself too when deleteThis. */
    public static void deleteFolderWgtFile(String path, boolean deleteThis) {
        deleteFolderFile(path, deleteThis);
    }

    public static void deleteFolderFile(String path, boolean deleteThis) {
        File file = new File(path);
        // A missing path is not a directory, so it falls to the else branch, where delete just
        // returns false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each child is deleted along with its contents, because File.delete removes a
                    // directory only when it is empty.
                    deleteFolderFile(child.getPath(), true);
                }
            }
            if (deleteThis) {
                // With deleteThis false the folder is kept, but empty.
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    public static long getFileSize(File file) {
        // Gives 0 for a missing file; getFileSizes recurses into folders instead of calling this
        // on them.
        return file.exists() ? file.length() : 0;
    }

    /** Total size of a file or folder tree. */
    public static long getFileSizes(File file) {
        if (!file.isDirectory()) {
            return getFileSize(file);
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Adds up file lengths through the whole tree; a folder whose listFiles returns
                // null counts as 0.
                size += getFileSizes(child);
            }
        }
        return size;
    }

    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Binary units with two decimals: 1536 gives "1.50KB" and 5242880 gives "5.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** Lets file:// uris go to other apps (shared images, opened downloads). */
    public static void addFileProviderPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    public static void openFileInSystem(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(path).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets this start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- app and device

    public static String obtainCurrentVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty string when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int obtainVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 means the lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    public static int obtainCurrentVersionCode(Context context) {
        return obtainVersionCode(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the label resource, so the name follows the device language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getApplicationName(Context context) {
        return getAppName(context);
    }

    /** The app's part of the user agent, appended to the system one. */
    public static String getUA(Context context) {
        // Starts with a space so it can be appended directly after the system user agent, giving "
        // packageName/versionName".
        return " " + context.getPackageName() + "/" + obtainCurrentVersion(context);
    }

    public static int getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, 0 to 100; without the
        // service the result is 0.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean checkAppInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which gives
            // false; on API 30 and later, package visibility rules also apply.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkNetAndTips(Context context, String tips) {
        if (NetTools.getInstance().hasNet(context)) {
            return true;
        }
        // The given tips text replaces the default message only when it is not empty.
        ToastUtils.showShort(context, TextUtils.isEmpty(tips) ? "网络不可用，请检查网络设置" : tips);
        return false;
    }

    public static boolean isDeviceRooted() {
        // Looks only for a su binary at these fixed paths; if any one of them exists, the device
        // counts as rooted.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Ends the app when an HTTP proxy is set (traffic capture). */
    public static void checkIfProxyExit(Context context) {
        // Reads the JVM system property; if a host is set, the process ends at once with no
        // message.
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** Package that started the activity (Activity.mReferrer), or null. */
    public static String reflectGetReferrer(Activity activity) {
        try {
            // mReferrer is a hidden field; on releases that block reflection on hidden APIs, the
            // lookup throws and the method returns null.
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            return (String) field.get(activity);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getPendingIntentFlag() {
        return getPendingIntentFlag(0);
    }

    public static int getPendingIntentFlag(int flag) {
        // From API 31 every PendingIntent must declare whether it is mutable, so IMMUTABLE is
        // added there; older versions get the flag unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flag | PendingIntent.FLAG_IMMUTABLE : flag;
    }

    /** Opens another app by its scheme url; activityName is {package, class}; opts go in as extras. */
    public static void openAppByScheme(Context context, String url, String[] activityName, JSONObject opts) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activityName != null && activityName.length > 1) {
            // Needs both entries; a shorter array leaves the choice of activity to the system.
            intent.setComponent(new ComponentName(activityName[0], activityName[1]));
        }
        if (opts != null) {
            for (Iterator<String> it = opts.keys(); it.hasNext(); ) {
                String key = it.next();
                // Every option is passed as a string extra through optString, whatever its JSON
                // type: the number 3 becomes "3".
                intent.putExtra(key, opts.optString(key));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens packageName's activity className, or its launcher activity when className is null. */
    public static void openAppByActivityName(Context context, String packageName, String className) {
        Intent intent;
        if (className == null) {
            // getLaunchIntentForPackage returns null for a package that has no launcher activity,
            // and addFlags below then throws a NullPointerException.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent().setClassName(packageName, className);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sets the share platforms up with the configured keys; the WeChat app id is kept as "wxkey". */
    public static void registerPlatform(Context context, String sinaKey, String sinaSecret, String wxAppId,
                                        String wxAppSecret, String wxMiniId, String qqKey, String qqSecret) {
        // Saved under "wxkey" in the key/value store; init receives the WeChat id and secret, the
        // QQ key and the Sina key.
        saveData(context, "wxkey", wxAppId);
        JSBCSharePlatform.getInstance().init(context, wxAppId, wxAppSecret, qqKey, sinaKey);
    }
}
