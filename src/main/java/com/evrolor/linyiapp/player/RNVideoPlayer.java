/*
 * Exposes PlayerView to React Native under the name RNVideoPlayer; each component instance gets a
 * new PlayerView, and its initData prop is passed to setInitData.
 */
package com.evrolor.linyiapp.player;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RNVideoPlayer extends ViewGroupManager<PlayerView> {
    private ThemedReactContext mContext;
    private RCTEventEmitter mEventEmitter;

    private static Activity activity;

    public static void init(Activity activity) {
        RNVideoPlayer.activity = activity;
    }

    @Override
    public PlayerView  createViewInstance(ThemedReactContext context) {
        // Each view creation overwrites the static activity with the context's current one,
        // replacing any value given to init.
        activity = context.getCurrentActivity();
        mContext = context;
        mEventEmitter = context.getJSModule(RCTEventEmitter.class);
        return new PlayerView(context);
    }



    @ReactProp(name = "initData")
    public void initData(PlayerView playerView, ReadableMap params) {
        // Exceptions from setup, such as a failed map read or cast, are printed and swallowed
        // instead of reaching React Native.
        try {
            playerView.setInitData(params);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }






    @Override
    public String getName() {
        return "RNVideoPlayer";
    }



}
