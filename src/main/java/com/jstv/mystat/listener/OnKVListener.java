package com.jstv.mystat.listener;

/** Key/value callback of the statistics library. */
public interface OnKVListener {
    void onkv(String key, String value);
}
