/*
 * A React Native module that JS finds under the name getName returns; share joins text and url
 * into one plain-text send intent and opens the system chooser from the current activity.
 */
package com.evrolor.linyiapp.invokenative;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Shares a text and its link through Android's share sheet.
 */
public class ShareModule extends ReactContextBaseJavaModule {

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Share";
    }

    @ReactMethod
    public void share(String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // One space separates the two parts: text "Look" and url "u" give "Look u".
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        getCurrentActivity().startActivity(Intent.createChooser(send, null));
    }
}
