/*
 * Opens a WeChat mini program from JS. open builds a launch request with the given program id and
 * page path. It sends the request through an IWXAPI created for MainActivity.activity with the app
 * id in Constants.WEXAPPID. It runs on the bridge thread and returns nothing to JS.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ad.util.Constants;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OpenMiniProgram extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    private static Activity ma;

    public OpenMiniProgram(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    public static void init(Activity activity) {
        ma = activity;
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void open(final String userName, final String path) throws Exception {
        // A new IWXAPI is created on every call with the same app id, and MainActivity.activity
        // has to be set beforehand.
        final IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.activity, Constants.WEXAPPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // The result of sendReq is not passed back, so JS cannot tell whether the mini program
        // opened.
        api.sendReq(req);
    }

    @Nonnull
    @Override
    public String getName() {
        return "OpenMiniProgram";
    }
}
