/*
 * JS-callable module "ChangeVideoState" that controls the player stored in PlayerManager.aliPlayer
 * by AliVideoPlayer. Each control call posts a runnable to the main thread that checks the player
 * when it runs and does nothing if it is null. close destroys the player, clears the reference and
 * removes the keep-screen-on flag that AliVideoPlayer.initData added.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.player.PlayerManager;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChangeVideoState extends ReactContextBaseJavaModule {

    /**
     * SDK在主线程中的Handler
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public ChangeVideoState(@Nonnull ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants(){
        // Adds no constants of its own beyond the base class.
        return super.getConstants();
    }

    /**
     * SDK在主线程中的执行方法
     *
     * @param runnable
     */
    private static void runOnMainThread(Runnable runnable) {
        // A zero delay still queues the runnable, so calls from JS run in the order received,
        // after any main-thread message already running.
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void close() throws Exception {
        // The work is posted, so close returns to JS before the player is destroyed.
        ChangeVideoState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(PlayerManager.aliPlayer != null) {
                    PlayerManager.aliPlayer.onDestroy();
                    // Clearing the reference turns later rePlay, goOn and reTry calls into no-ops
                    // until AliVideoPlayer creates a new view. A repeated close does nothing.
                    PlayerManager.aliPlayer = null;
                    MainActivity.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

    }

    @ReactMethod
    public void rePlay() throws Exception {
        ChangeVideoState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The check runs when the runnable executes, so a close queued just before makes
                // this call a no-op.
                if(PlayerManager.aliPlayer != null) {
                    //重新播放
                    PlayerManager.aliPlayer.myReplay();
                }
            }
        });

    }

    @ReactMethod
    public void goOn() throws Exception {
        ChangeVideoState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(PlayerManager.aliPlayer != null) {
                    PlayerManager.aliPlayer.goOn();
                }
            }
        });

    }
    @ReactMethod
    public void reTry() throws Exception {
        ChangeVideoState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(PlayerManager.aliPlayer != null) {
                    PlayerManager.aliPlayer.reTry();
                }
            }
        });

    }

    @Nonnull
    @Override
    public String getName(){
        // JS reaches this module under this name.
        return "ChangeVideoState";
    }
}
