/*
 * Loads a vertical full-screen video ad for the slot code in configInfo and plays it when asked.
 * loadAd retries after errors until five have accumulated. The ad object arrives in one callback,
 * but isLoaded becomes true only after a later callback reports the video as cached. showAD first
 * reloads if the retries ran out, then calls onADReceiveCall if the video is cached.
 * onADReceiveCall records the show, plays the video and drops the ad. Closing the video starts
 * loading the next one.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evrolor.linyiapp.ad.ADBase;

public class BytedanceScreenVideo extends ADBase {

    private static final String TAG = "BytedanceScreenVideo";
    Context mContext;
    TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * True only after the video has been cached, and cleared again when a load starts or the video
     * is shown.
     */
    private boolean isLoaded = false;
    /**
     * Counts load errors; only showAD resets it to 0.
     */
    private int errorReloadtimes=0;

    public BytedanceScreenVideo(Activity context) {
        super(context);
        mContext = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }

    public BytedanceScreenVideo(Activity context,String configInfo) {
        super(context,configInfo);
        mContext = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.loadAd();
    }

    private void loadAd() {
        // Cleared before the request, so haveLoad returns false until the new video is cached.
        isLoaded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configInfo)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Every error is reported through onADFailCall. Errors 1 through 4 each reload,
                // and the fifth error stops the retries, for five requests in total.
                onADFailCall();
                errorReloadtimes++;
                if (errorReloadtimes<5){
                    loadAd();
                }

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is bound as soon as the ad object arrives, but the ad is not
                // treated as ready until onFullScreenVideoCached runs.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onADClickedCall();
                    }

                    @Override
                    public void onAdClose() {
                        onADClosedCall();
                        // Starts loading the next video as soon as this one is closed.
                        loadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG,"FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // This is the only place that marks the ad as ready to play.
                isLoaded =true;
            }
        });
    }

    public boolean haveLoad(){
        return isLoaded;
    }

    @Override
    public void showAD(String configInfo) {
        // After five failed requests no load runs, so this starts one with a fresh count.
        if (errorReloadtimes>=5){
            loadAd();
        }
        errorReloadtimes=0;
        super.showAD(configInfo);
        // If the video is not cached yet, nothing is shown.
        if (haveLoad()){
            onADReceiveCall();
        }
    }
    @Override
    public void showAD(String configInfo,long adViewId)
    {
        showAD(configInfo);
    }

    @Override
    public void closeAD(){
        super.closeAD();
    }

    @Override
    public void onADReceiveCall() {
        // Records the show, then plays the video and clears the ad and the flag, so the same ad is
        // not played twice.
        super.onADReceiveCall();
        mttFullVideoAd.showFullScreenVideoAd(activity);
        mttFullVideoAd = null;
        isLoaded =false;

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
    public void onADClosedCall() {
        super.onADClosedCall();

    }
}
