/*
 * Builds a banner ad view. getADView releases any previous ad, gets a new template ad from
 * CSJBanner for configInfo at the current width and height, binds its listeners, starts rendering
 * and logs the show. It then returns the container immediately. The rendered view arrives later in
 * onRenderSuccess, which replaces the container's children and keeps the view in bannerView. If no
 * ad is available, the default React Native event is emitted instead. destroyAD releases the ad
 * and clears the container.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrolor.linyiapp.ad.ADBase;
import com.evrolor.linyiapp.ad.factory.CSJBanner;

/**
 * 显示Banner广告
 */
public class BannerExpress extends ADBase {

    String posId;
    View bannerView;
    /**
     * Set to true the first time download progress is reported and never reset afterwards.
     */
    private boolean mHasShowDownloadActive = false;
    private static final String TAG = "Banner";
    TTNativeExpressAd bannerAD;
    public BannerExpress(Activity activity,String configInfo) {
        super(activity,configInfo);
    }
    @Override
    public void showAD(String configInfo)
    {
        super.showAD(configInfo);
    }

    public ViewGroup getADView(String configInfo)
    {
        // The container may still be empty when it is returned, because rendering completes later
        // through onRenderSuccess.
        return loadExpressAd(configInfo);
    }

    @Override
    public void showAD(String configInfo,long adViewId)
    {
        super.showAD(configInfo,adViewId);
    }

    @Override
    public void closeAD(){
        super.closeAD();
    }

    @Override
    public void onADReceiveCall() {
        super.onADReceiveCall();
    }

    @Override
    public void onADFailCall() {
        super.onADFailCall();
    }

    @Override
    public void onADClickedCall() {
        super.onADClickedCall();
    }

    @Override
    public void onADClosedCall(){
        super.onADClosedCall();
    }

    /**
     * Destroys the ad and drops the references. The container is emptied only while bannerView is
     * held.
     */
    public void destroyAD() {
        if (bannerAD !=null){
            bannerAD.destroy();
            bannerAD = null;
        }
        // The container holds an ad view only after a successful render, so it is cleared only
        // when one was kept.
        if (bannerView !=null){
            bannerView = null;
            if (contains != null) {
                contains.removeAllViews();
            }
        }
    }

    private ViewGroup loadExpressAd(String codeId) {
        // Destroys the previous ad before loading, so only the newest ad is held and rendered.
        if (bannerAD !=null){
            bannerAD.destroy();
            bannerAD = null;
        }
        if (bannerView !=null){
            bannerView = null;
        }

        // Reads the configInfo, width and height fields rather than the codeId argument; the
        // result can be null.
        bannerAD = CSJBanner.getAD(activity,configInfo,width,height);
        if (bannerAD!=null){
            bindAdListener(bannerAD);
            bannerAD.render();
            // The show is logged as soon as rendering starts, before the render succeeds or fails.
            onADReceiveCall();
        }else {
            // No ad is available, so operation 1 is sent to React Native together with the current
            // ids.
            callRn();
        }
        // Returns the container field, which stays null unless a caller has set it.
        return contains;
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

                Log.d(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {

                Log.d(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged, and the container keeps whatever it already
                // showed.
                Log.e("ExpressView", "render fail:");
                Log.d(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "渲染成功");
                // Removes earlier children so only this ad is visible; contains must be non-null
                // by the time the render succeeds.
                contains.removeAllViews();
                contains.addView(view);
                bannerView = view;
            }
        });
        // A download listener is attached only for ads whose interaction type is an app download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }
        });
    }
}
