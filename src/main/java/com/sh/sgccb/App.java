/*
 * Application entry point that calls BstLog.enable() ahead of BstApp's own onCreate.
 */
package com.sh.sgccb;

import com.norriria.usrcck.BstApp;
import com.torleren.usrcck.units.BstLog;

public class App extends BstApp{

    @Override
    public void onCreate() {
        BstLog.enable();
        super.onCreate();
    }
}
