/*
 * Sends push notifications from native code to JS as the onNotification device event. The
 * constructor keeps the React context in a static field, and the public sendEvent overload lets
 * native callers emit without holding an instance.
 */
package com.evrolor.linyiapp.invokenative;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class NotificationEvent extends ReactContextBaseJavaModule {

    private static ReactContext context;
    private static String TAG = "NotificationEvent";

    public NotificationEvent(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    public static ReactContext getContext() {
        return context;
    }


    private static void sendEvent(ReactContext reactContext,
                                  @Nullable WritableMap params) {
        // A call made before this module is created finds no context, so the notification is
        // logged and dropped.
        if (reactContext == null) {
            Log.i(TAG, "reactContext==null");
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onNotification", params);
    }

    public static void sendEvent(WritableMap writableMap) {
        sendEvent(getContext(), writableMap);
    }

    /*
    该方法的作用是获取module的名称，你需要在JS端通过NativeModules来调用到该Module
    * */
    @Override
    public String getName() {
        // The module is registered under this name as well, so JS finds it as onNotification
        // rather than by its class name.
        return "onNotification";
    }
}
