// Stand-in for React Native (the host that runs the JS bundle). The host's part: it holds the
// modules and view managers the packages created, found by getName() as JS's NativeModules does.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public void registerModule(NativeModule module) {
        modules.put(module.getName(), module);
    }

    public void registerViewManager(ViewManager manager) {
        viewManagers.put(manager.getName(), manager);
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    public Map<String, NativeModule> getNativeModules() {
        return modules;
    }
}
