/*
 * Exposes a JavaScript method that returns the push token held in MainActivity. getToken posts
 * work to the main looper and answers through a callback. The reply is asynchronous, so JavaScript
 * receives the token in the callback rather than as a return value. init stores an Activity in a
 * static field, and the rest of this file never reads it.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.MainActivity;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PushToken extends ReactContextBaseJavaModule {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread regardless of
     * which bridge thread called in.
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    private static Activity ma;
	public PushToken(@Nonnull ReactApplicationContext reactContext) {
		super(reactContext);
	}
	public static void init(Activity ctx){
	    ma = ctx;
    }
	@Nonnull
	@Override
	public String getName() {
		return "PushToken";
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {
		return super.getConstants();
	}

	private static void runOnMainThread(Runnable runnable) {
		// A zero delay still goes through the message queue, so the runnable runs after messages
		// already waiting there rather than right away.
		mSDKHandler.postDelayed(runnable, 0);
	}


	/**
	 * 返回推送 token
	 */
	@ReactMethod
	public  void  getToken(final Callback successCallback) throws Exception{

		runOnMainThread(new Runnable() {
			@Override
			public void run() {
                 // Sends whatever value MainActivity.pushToken holds when the runnable runs, which
                 // may differ from its value when JavaScript made the call.
                 successCallback.invoke(MainActivity.pushToken);
			}
		});


	}


}
