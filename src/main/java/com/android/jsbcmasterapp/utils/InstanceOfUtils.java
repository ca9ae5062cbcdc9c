package com.android.jsbcmasterapp.utils;

/**
 * Class checks by name, so callers need not depend on the checked class.
 */
public class InstanceOfUtils {
    private static final String MAIN_ACTIVITY = "com.android.jsbcmasterapp.MainActivity";

    /** True when obj's class or one of its superclasses has the given name. */
    public static boolean isInstanceOf(Object obj, String className) {
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** True when obj is the main (tab) activity. */
    public static boolean isInstanceOfMain(Object obj) {
        return isInstanceOf(obj, MAIN_ACTIVITY);
    }
}
