// Stand-in for React Native (the host that runs the JS bundle): holds the application's packages
// and the one instance manager built from them with the JS bundle it names.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** The JS bundle's file, read when the host is built; null runs the bundle packed in the app. */
    protected String getJSBundleFile() {
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile());
        }
        return instanceManager;
    }
}
