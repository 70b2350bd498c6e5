/*
 * Hands JS the push messages that MessageReceiver has buffered. getNotifications copies them into
 * an array, passes the array to the callback, then marks React as ready and starts a new, empty
 * buffer. The method works directly on MessageReceiver's static fields, so the order of these
 * three steps matters.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.evrolor.linyiapp.messagePush.MessageReceiver;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetNotifications extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public GetNotifications(@Nonnull ReactApplicationContext reactContext) {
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
    public void getNotifications(final Callback callback) throws Exception {
        WritableArray writableArray = new WritableNativeArray();
        // A null buffer yields an empty array rather than an error.
        if (MessageReceiver.pushMessages != null) {
            for (int i = 0; i < MessageReceiver.pushMessages.size(); i++) {
                writableArray.pushMap(MessageReceiver.pushMessages.get(i));
            }
        }
        callback.invoke(writableArray);
        // The flag is set and the buffer replaced only after delivery, so the copied messages
        // reach JS first. A later call returns only messages added to the new list.
        MessageReceiver.isRnInit=true;
        MessageReceiver.pushMessages=new ArrayList<>();
    }

    @Nonnull
    @Override
    public String getName() {
        return "GetNotifications";
    }
}
