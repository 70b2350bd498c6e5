/*
 * Sends video state changes and playback progress from native code to JavaScript as device events
 * named "VideoOption". As in the payment emitter, constructing the module stores the React context
 * statically. The two static senders then build maps and pass them to sendEvent, which emits them,
 * or logs and drops them while the context is still null.
 */
package com.evrolor.linyiapp.invokenative;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class VideoOption extends ReactContextBaseJavaModule {
    private static String TAG = "VideoOption";
    /**
     * Set only in the constructor; events sent before the bridge creates this module are logged
     * and dropped.
     */
    private static ReactContext context;

    public VideoOption(ReactApplicationContext reactContext){
        super(reactContext);
        context = reactContext;
    }
     public static ReactContext getContext(){
        return context;
    }
    private static void sendEvent(ReactContext reactContext, @Nullable WritableMap params) {
        if (reactContext == null){
            Log.i(TAG, "reactContext==null");
        }else {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("VideoOption", params);
        }
    }
    public static void sendOption(String state){
        WritableMap event = new WritableNativeMap();
        // The state code is passed through as a string, so JavaScript must compare it as a string,
        // not as a number.
        event.putString("state", state);
        sendEvent(getContext(), event);
    }
    public static void sendProgress(long schedule){
        WritableMap event = new WritableNativeMap();
        // Progress events share the "state" key, so listeners tell them apart by the value "4" and
        // then read "time".
        event.putString("state", "4");
        // putDouble turns the long into a double, which stays exact for values up to 2^53.
        event.putDouble("time", schedule);
        sendEvent(getContext(), event);
    }

    @Override
    public String getName() {
        return "VideoOption";
    }
}
