/*
 * Sets up the ad SDK once for the whole process. init runs the SDK setup a single time with a
 * fixed configuration, and get hands out the SDK's ad manager only after that.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evrolor.linyiapp.ad.util.Constants;

public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns, so repeated init calls do nothing.
     */
    private static boolean isInit;

    public static TTAdManager get() {
        if (!isInit) {
            // init must run first; the ad classes that call get fail fast here otherwise.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    //接入网盟广告sdk的初始化操作
    private static void doInit(Context context) {
        if (!isInit) {
            TTAdSdk.init(context, buildConfig(context));
            isInit = true;

        }

    }

    private static TTAdConfig buildConfig(Context context) {
        Log.e("ByteDanceAppId",Constants.ByteDance_APPId);
        return new TTAdConfig.Builder()
                .appId(Constants.ByteDance_APPId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("临沂市民云")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .asyncInit(true)
                .build();
    }
}
