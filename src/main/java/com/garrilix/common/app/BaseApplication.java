package com.garrilix.common.app;

import android.app.Application;

/**
 * The app's base Application; {@link #instance} serves as the app's Context.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
