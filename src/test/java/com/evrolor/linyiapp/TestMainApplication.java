package com.evrolor.linyiapp;

import java.io.File;

/**
 * Robolectric starts this in MainApplication's place (its "Test" prefix rule) to give the app
 * what Android gives every installed app and Robolectric leaves out: the native library folder,
 * which SoLoader reads when MainApplication sets up Fresco.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
    }
}
