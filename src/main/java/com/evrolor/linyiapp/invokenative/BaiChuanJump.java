/*
 * Opens shopping pages and a web page from JS. jump hands a URL to the Alibc or JD logic chosen by
 * shopType, loginTaobao starts the Alibc login, and shouquan opens WebViewActivity with a URL and
 * an account id. Every method posts its work to the main looper through runOnMainThread, so each
 * returns to JS before that work runs.
 */
package com.evrolor.linyiapp.invokenative;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.alibc.AlibcLogic;
import com.evrolor.linyiapp.alibc.WebViewActivity;
import com.evrolor.linyiapp.jdbc.JDLogic;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BaiChuanJump extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public BaiChuanJump(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    /**
     * A zero delay still queues the Runnable behind the main thread's current message instead of
     * running it inline, even when called from the main thread.
     */
    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void jump(final double shopType, final String url, final Callback successCallback) throws Exception {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
            // shopType arrives as a JS number, hence a double; 1 picks AlibcLogic and 2 picks
            // JDLogic. Any other value does nothing, so successCallback is never invoked.
            if(shopType == 1){
                new AlibcLogic().jump(url, successCallback);
            }
            else if(shopType == 2){
                new JDLogic().jump(url, successCallback);
            }
            }
        });
    }
    @ReactMethod
    public void loginTaobao(final Callback successCallback) throws Exception{
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // successCallback is not invoked here, and the login starts only after the method
                // has returned to JS.
                new AlibcLogic().login();
            }
        });
    }

    @ReactMethod
    public void shouquan(final String url,final double accountId,final Callback successCallback)throws Exception{
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
               Intent intent = new Intent(MainActivity.activity, WebViewActivity.class);
                intent.putExtra("url", url);
                // The cast drops any fraction, e.g. 42.0 becomes 42L. The extra is stored as a
                // long, so the page has to read it as one.
                intent.putExtra("accountId",(long)accountId);
                // The callback goes through a static field because an Intent extra cannot carry
                // it. It is set before startActivity so the page it opens takes it; a second call
                // opens a second page with its own callback.
                WebViewActivity.successCallback=successCallback;
                MainActivity.activity.startActivity(intent);
            }

        });
    }

    @Nonnull
    @Override
    public String getName() {
        return "BaiChuanJump";
    }
}
