/*
 * Exposes a native live-push view to React Native as "AliLivePush". createViewInstance builds an
 * AliPushViewGroup and records the current activity, context and event emitter. initData copies
 * the orientation, push type, live type and push URL from the JS props into fields, then requests
 * camera, storage and audio permissions. Once the permissions pass, the callback attaches
 * AliPusherManager.livePushView to AliPushViewGroup.inst, opens the pusher with those fields and
 * keeps the screen on, so the fields must be set before the callback runs.
 */
package com.evrolor.linyiapp.invokenative;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ShotVideo.util.PermissionsUtils;
import com.evrolor.linyiapp.pusher.AliPushViewGroup;
import com.evrolor.linyiapp.pusher.AliPusherManager;
import com.evrolor.linyiapp.pusher.LivePushActivity;

public class AliLivePush extends ViewGroupManager<AliPushViewGroup> {
    private RCTEventEmitter mEventEmitter;
    private ThemedReactContext mContext;
    private static Activity activity;

    /**
     * Lets the host set the shared static activity before any view exists.
     */
    public static void init(Activity a){
        activity  = a;

    }

    private int ori;
    private int pushType;
    private int liveType;
    private String pushURL;

    @Override
    public AliPushViewGroup createViewInstance(ThemedReactContext context){
        // Overwrites the static activity on each new view, so it follows the activity hosting the
        // latest view.
        activity = context.getCurrentActivity();
        mContext = context;
        mEventEmitter = context.getJSModule(RCTEventEmitter.class);
        return  new AliPushViewGroup(context);
    }

    /**
     * 接受reactnative传来的参数
     * @param pushView
     * @param data
     */
    @ReactProp(name = "initData")
    public void initData(AliPushViewGroup pushView, ReadableMap data){
        // JS numbers arrive as doubles in a ReadableMap, and the cast truncates them, so 1.0
        // becomes 1.
        ori = (int)data.getDouble("ori");
        pushType = (int)data.getDouble("pushType");
        liveType = (int)data.getDouble("liveType");
        pushURL = data.getString("pushURL");
        String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        PermissionsUtils.getInstance().chekPermissions(MainActivity.activity, permissions, permissionsResult);
    }

    @Override
    public String getName(){
        return "AliLivePush";
    }

    /**
     * Reads ori, pushType, liveType and pushURL when it runs, not when initData was called.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            new LivePushActivity(MainActivity.activity,null);
            // -1 is MATCH_PARENT for both width and height, so the push view fills the group.
            AliPushViewGroup.inst.addView(AliPusherManager.livePushView,-1, -1);
            AliPusherManager.openPusher(ori,pushType,liveType,pushURL);
            MainActivity.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AliPushViewGroup.inst.setBackgroundColor(Color.RED);

        }

        @Override
        public void forbitPermissons() {

        }
    };
}
