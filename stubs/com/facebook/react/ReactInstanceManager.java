// Stand-in for React Native (the host that runs the JS bundle): builds one ReactApplicationContext
// and creates every native module and view manager of the packages, as the bridge does at start.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private ReactApplicationContext currentContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
        this.application = application;
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
    }

    /** The JS bundle's file the host was given; null is the bundle packed in the app. */
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    void onHostResume(Activity activity) {
        if (currentContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.registerModule(module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(context)) {
                    context.registerViewManager(manager);
                }
            }
            currentContext = context;
        }
        currentContext.setCurrentActivity(activity);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentContext;
    }
}
