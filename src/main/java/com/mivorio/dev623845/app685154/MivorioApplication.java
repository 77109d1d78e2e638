/*
 * Keeps the running Application in a static field from onCreate onward; getInstance returns null
 * before onCreate has run.
 */
package com.mivorio.dev623845.app685154;

import android.app.Application;

/**
 * The application object; getInstance() gives code without a context of its own (providers, static
 * checks) the app's context.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
