/*
 * Switches a context's resources to a given Locale. setLocale returns at once on a null context or
 * locale, sets the JVM default, and passes the context's resources to update. When the application
 * context is a different object, its resources go to update as well.
 */
package com.android.jsbcmasterapp.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the language of a context's resources (and the application's).
 */
public class LocaleHelper {
    public static final LocaleHelper INSTANCE = new LocaleHelper();

    private LocaleHelper() {
    }

    public void setLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return;
        }
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            update(context.getApplicationContext().getResources(), locale);
        }
    }

    private void update(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        // Resources already on this locale are left untouched, so repeated calls do no
        // configuration update.
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
