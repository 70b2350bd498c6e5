/*
 * Pushes video player state from native code to JS. The constructor stores the React context in a
 * static field, and any native caller can pass a map to sendOption, which emits it as the
 * EventVideoPlayerState device event. The module exposes no methods to JS.
 */
package com.evrolor.linyiapp.invokenative;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

public class EventVideoPlayerState extends ReactContextBaseJavaModule {

    /**
     * Static so sendOption works without an instance; it stays null until the package creates this
     * module.
     */
    private static ReactContext context;
    private static String TAG="EventVideoPlayerState";

    public EventVideoPlayerState(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    public static ReactContext getContext() {
        return context;
    }



    private static void sendEvent(ReactContext reactContext,
                                  @Nullable WritableMap params) {
        // Before the module exists there is nowhere to send, so the event is logged and dropped
        // rather than queued.
        if(reactContext==null){
            Log.i(TAG,"reactContext==null");
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("EventVideoPlayerState", params);
    }

    public static void sendOption(WritableMap map) {
        sendEvent(getContext(),map);
    }

    @Override
    public String getName() {
        return "EventVideoPlayerState";
    }
}
