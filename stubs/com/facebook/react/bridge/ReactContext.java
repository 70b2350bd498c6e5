// Stand-in for React Native (the host that runs the JS bundle). Besides the members this app calls,
// it keeps the host's part: every event sent to JS is recorded, name and payload, in emittedEvents.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

    /** One event that reached JS: its name and its payload. */
    public static class JSEvent {
        public final String name;
        public final Object payload;

        JSEvent(String name, Object payload) {
            this.name = name;
            this.payload = payload;
        }
    }

    private final List<JSEvent> emittedEvents;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
        emittedEvents = Collections.synchronizedList(new ArrayList<JSEvent>());
    }

    protected ReactContext(Context base, ReactContext shared) {
        super(base);
        emittedEvents = shared.emittedEvents;
        currentActivity = shared.currentActivity;
    }

    public List<JSEvent> getEmittedEvents() {
        return emittedEvents;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        if (moduleInterface == RCTEventEmitter.class) {
            return (T) (RCTEventEmitter) (targetTag, eventName, event) -> emittedEvents.add(new JSEvent(eventName, event));
        }
        return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> emittedEvents.add(new JSEvent(eventName, data));
    }
}
