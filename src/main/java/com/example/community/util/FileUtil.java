/*
 * readAssetsFile opens the named asset, copies it into memory in 4096-byte chunks and decodes the
 * result as UTF-8. Any IOException, including a missing file, is printed and gives null, and
 * try-with-resources closes the stream in both cases.
 */
package com.example.community.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the app's assets; an absent file gives null.
 */
public class FileUtil {

    public static String readAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; with a non-empty buffer it never returns
            // 0, so this test ends the loop only at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
