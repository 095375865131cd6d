package com.obrara.wastickerapps.common;

import android.app.Application;

/**
 * The application: starts once what the whole app needs.
 */
public class SmileyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
