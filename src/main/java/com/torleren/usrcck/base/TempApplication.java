/*
 * Application subclass whose startup only runs the inherited BstApp startup.
 */
package com.torleren.usrcck.base;

import com.norriria.usrcck.BstApp;

public class TempApplication extends BstApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
