/*
 * Routes the process-wide Application callbacks into the NorriRiaManager singleton, which receives
 * this Application as the first argument of every forwarded call, together with the original base
 * context, configuration or trim level.
 */
package com.norriria.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.torleren.usrcck.NorriRiaManager;

/**
 * Application entry point that forwards each process-level lifecycle event to the NorriRiaManager
 * singleton, always after the framework's own handling has run.
 */
public class BstApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NorriRiaManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NorriRiaManager.getInstance().onTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the manager sees the base context
        // before onAppCreate reaches it.
        NorriRiaManager.getInstance().attachBaseContext(this,base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level goes on unchanged, so the manager can compare it with the
        // ComponentCallbacks2 constants itself.
        NorriRiaManager.getInstance().onTrimMemory(this,level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NorriRiaManager.getInstance().onLowMemory(this);
    }
}
