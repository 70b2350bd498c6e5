/*
 * React Native module that emits "SourceSelectedEvent" to JavaScript through
 * RCTDeviceEventEmitter. The constructor keeps the React context in a static field so that the
 * static sendEvent can be called from anywhere, such as the review screen.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class SourceSelectedEvent extends ReactContextBaseJavaModule {
	private static String TAG = "SourceSelectedEvent";
	/**
	 * Shared by all instances, so the most recently constructed module's context is the one used;
	 * it stays null until React creates the module.
	 */
	private static ReactContext context;

	public SourceSelectedEvent(ReactApplicationContext reactContext){
		super(reactContext);
		context = reactContext;
	}
	public static ReactContext getContext(){
		return context;
	}
	@Override
	public String getName() {
		return "SourceSelectedEvent";
	}

	public static void sendEvent(@Nullable WritableMap params){
		// Events sent before that point are logged and dropped.
		if (context == null){
			Log.i(TAG,"reactContext==null");
		}else{
			context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("SourceSelectedEvent",params);
		}
	}
}
