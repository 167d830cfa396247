/*
 * Keeps two process-wide contexts: the application context, set once in onCreate, and the most
 * recently resumed Activity, which getContext prefers over the application context.
 */
package com.fenvedor.postcron;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class PostcronApplication extends Application {

    private static Context appContext;
    /**
     * Replaced on each Activity resume through setContext; until the first resume it is null.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Dialogs are built on getContext(), so it follows the Activity in the foreground.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { setContext(activity); }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        // Before any Activity has resumed this returns the application context, and both getters
        // return null until onCreate has run.
        return context != null ? context : appContext;
    }

    public static void setContext(Context context) {
        PostcronApplication.context = context;
    }
}
