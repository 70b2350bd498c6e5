/*
 * React Native module, registered by TCPackage and exposed to JavaScript as "CleanImgMemory", that
 * removes a single image from Fresco's memory cache by URL.
 */
package com.evrolor.linyiapp.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CleanImgMemoryModule extends ReactContextBaseJavaModule {

    private static ReactContext context;

    public CleanImgMemoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static ReactContext getContext() {
        return context;
    }


    @Override
    public String getName() {
        return "CleanImgMemory";
    }

    @ReactMethod
    public void cleanMemoryCache(String imgUrl) {
        Uri uri = Uri.parse(imgUrl);

        // Only the in-memory entry for this URI is evicted; Fresco's disk cache keeps the image.
        Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(uri);
    }
}
