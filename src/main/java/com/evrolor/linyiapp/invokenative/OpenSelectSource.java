/*
 * Starts media capture from JS. openSource posts to the main looper and picks video recording for
 * type 1 or photo taking for type 2, through ShotVideoManager's static methods.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OpenSelectSource extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public OpenSelectSource(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void openSource(final int type) throws Exception {
        // Posting moves the start onto the main thread, and the method returns to JS before it
        // runs.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {//视频
                    ShotVideoManager.startRecord();
                } else if (type == 2) {//照相
                    ShotVideoManager.startTakePic();
                }
            }
        });
    }

    @Nonnull
    @Override
    public String getName() {
        return "OpenSelectSource";
    }
}
