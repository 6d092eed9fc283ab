/*
 * Stores itself in a static field when the app starts, which gives helpers such as CounterPrefs a
 * Context. It also sends each screen view to analytics as a screen_view event, with the screen's
 * name as item_name.
 */
package com.dorririo.splitvideo;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Application extends android.app.Application {
    private static Application instance;

    /**
     * Gives null until onCreate has run.
     */
    public static synchronized Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
    }
}
