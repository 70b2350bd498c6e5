/*
 * Two broadcast actions are told apart by their action strings, and each writes into shared static
 * state: the token goes to a field on MainActivity, and a notification becomes a map for JS.
 * isRnInit and pushMessages are public statics that nothing here sets or drains, so both happen
 * outside this class. Until the flag is set, notifications pile up in the list in arrival order.
 */
package com.evrolor.linyiapp.messagePush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.invokenative.NotificationEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the push service's broadcasts: a registration carries the device token; a notification
 * waits in pushMessages until JS has asked for them (isRnInit), and then goes straight to JS.
 */
public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.evrolor.linyiapp.push.REGISTRATION";
    public static final String ACTION_NOTIFICATION = "com.evrolor.linyiapp.push.NOTIFICATION";

    public static boolean isRnInit = false;
    public static List<WritableMap> pushMessages = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing, and an intent with any
        // other action is ignored.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            MainActivity.pushToken = intent.getStringExtra("token");
        } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            WritableMap message = Arguments.createMap();
            message.putString("title", intent.getStringExtra("title"));
            message.putString("summary", intent.getStringExtra("summary"));
            message.putString("extras", intent.getStringExtra("extras"));
            // Once the flag is true, each map is sent at once and never added to the list.
            if (isRnInit) {
                NotificationEvent.sendEvent(message);
            } else {
                pushMessages.add(message);
            }
        }
    }
}
