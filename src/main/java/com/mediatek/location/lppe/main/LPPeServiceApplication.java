/*
 * Application subclass that only adds debug logging under the LPPeService tag on creation and
 * termination, after calling the framework's own handlers.
 */
package com.mediatek.location.lppe.main;

import android.app.Application;
import android.util.Log;

public class LPPeServiceApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LPPeService", "LPPeServiceApplication() onCreate()");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("LPPeService", "LPPeServiceApplication() onTerminate()");
    }
}
