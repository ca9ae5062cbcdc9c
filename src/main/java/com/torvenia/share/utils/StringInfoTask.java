/*
 * Runs one GET per task on a background thread and reports success as a non-null body to the
 * callback set beforehand.
 */
package com.torvenia.share.utils;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Fetches a URL as text in the background and hands the result to the callback on the main thread. */
public class StringInfoTask extends AsyncTask<String, Void, String> {
    /**
     * One shared client for all tasks, so they reuse its connections.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private StringInfoCallBack callBack;

    public interface StringInfoCallBack {
        void onResult(boolean isSuccess, String returnResult);
    }

    public void setStringInfoCallBack(StringInfoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is fetched, and try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            // A non-2xx status gives null and counts as failure, while a successful empty body
            // gives "" and counts as success.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callBack != null) {
            callBack.onResult(result != null, result);
        }
    }
}
