/*
 * Bridges payment results from native code to JavaScript as a device event. Constructing the
 * module stores the React context in a static field, so any native caller can later use the static
 * sendPayState without holding a module reference. sendPayState builds a one-key map and hands it
 * to sendEvent, which emits it under the name "PayEventEmitter", or logs and drops it while no
 * module has been constructed yet.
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

public class PayEventEmitter extends ReactContextBaseJavaModule {
    private static String TAG = "PayEventEmitter";
    /**
     * Shared by every static method; the latest constructed instance wins, and it stays null until
     * the bridge builds this module.
     */
    private static ReactContext context;

    public PayEventEmitter(ReactApplicationContext reactContext){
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
            // Goes through the device event emitter, so JavaScript receives the event as long as a
            // listener is subscribed to this name.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PayEventEmitter", params);
        }
    }
    public static void sendPayState(boolean status){
        WritableMap event = new WritableNativeMap();
        // The JavaScript listener reads the payment outcome from the "isSuccess" key, for example
        // {isSuccess: true}.
        event.putBoolean("isSuccess", status);
        sendEvent(getContext(), event);
    }

    @Override
    public String getName() {
        return "PayEventEmitter";
    }
}
