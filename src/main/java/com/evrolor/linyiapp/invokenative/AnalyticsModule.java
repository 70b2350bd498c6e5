/*
 * A React Native module named "Analytics" whose onEvent turns the JS attribute map into a map of
 * strings. It then sends that map, with the event id, to MobclickAgent for the current activity.
 */
package com.evrolor.linyiapp.invokenative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a named statistics event with its attributes to UMeng.
 */
public class AnalyticsModule extends ReactContextBaseJavaModule {

    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Analytics";
    }

    @ReactMethod
    public void onEvent(String eventId, ReadableMap attributes) {
        Map<String, String> map = new HashMap<>();
        // Every value is flattened with String.valueOf; a JS number arrives as a double, so 3
        // becomes "3.0", and a null value becomes "null".
        for (Map.Entry<String, Object> entry : attributes.toHashMap().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The activity in front when JS calls is passed on as it is.
        MobclickAgent.onEvent(getCurrentActivity(), eventId, map);
    }
}
