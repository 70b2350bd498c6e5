/*
 * Gives React Native a new UploadProgressEvent, SourceSelectedEvent, CleanImgMemoryModule and
 * ExtraDimensionsModule each time createNativeModules is called with a context, and contributes no
 * view managers.
 */
package com.evrolor.linyiapp.util;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.evrolor.linyiapp.ShotVideo.util.SourceSelectedEvent;
import com.evrolor.linyiapp.ShotVideo.util.UploadProgressEvent;
import com.evrolor.linyiapp.invokenative.ExtraDimensionsModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new UploadProgressEvent(reactContext));
        modules.add(new SourceSelectedEvent(reactContext));
        modules.add(new CleanImgMemoryModule(reactContext));
        modules.add(new ExtraDimensionsModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, since this package adds only native modules and no custom views.
        return Collections.emptyList();
    }
}
