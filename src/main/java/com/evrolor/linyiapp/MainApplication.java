package com.evrolor.linyiapp;

import android.app.Application;

import com.evrolor.linyiapp.ad.bytedance.TTAdManagerHolder;
import com.evrolor.linyiapp.checkUpdate.CheckUpdate;
import com.evrolor.linyiapp.invokenative.DplusReactPackage;
import com.evrolor.linyiapp.util.TCPackage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new DplusReactPackage(),
                    new TCPackage()
            );
        }

        /** The bundle CheckUpdate downloaded, else null: the bundle packed in the app. */
        @Override
        protected String getJSBundleFile() {
            File bundle = new File(getFilesDir(), CheckUpdate.bundleFileName);
            return bundle.exists() ? bundle.getAbsolutePath() : null;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The splash screens need the ByteDance SDK before MainActivity exists.
        TTAdManagerHolder.init(this);
        // React Native's image views and CleanImgMemory use Fresco's image pipeline.
        Fresco.initialize(this);
    }
}
