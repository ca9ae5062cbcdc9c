/*
 * Reports whether a collection is non-null and has at least one element.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.util;

import java.util.Collection;

/**
 * Checks on lists.
 */
public class ArrayUtil {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
