/* Stand-in for TinyPinyin's Android city lexicon (not served): hands on to the served Java city lexicon. */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict singleton;

    public static CnCityDict getInstance(Context context) {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) {
                    singleton = new CnCityDict();
                }
            }
        }
        return singleton;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
