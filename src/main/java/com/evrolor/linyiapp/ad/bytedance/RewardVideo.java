/*
 * Wraps one rewarded video ad slot from the ad SDK. The two-argument constructor builds the slot
 * request and starts loading at once, and the load callbacks store the ad and set isLoaded. showAD
 * plays the stored ad on the UI thread when isLoaded is true, and otherwise starts another load.
 * Closing a played ad reports the close to ADBase and loads the next one right away, so the
 * instance keeps one ad in hand. Failed loads retry on their own until a counter that only showAD
 * resets reaches five.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evrolor.linyiapp.ad.ADBase;

public class RewardVideo extends ADBase {


    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * True from the first load callback onward, even before the video is cached; loadAd sets it
     * back to false at each request.
     */
    private boolean isLoaded = false;
    /**
     * Counts failed loads since the last showAD; with the limit of five, a fresh run makes at most
     * five attempts, the first plus four retries, before it stops.
     */
    private int errorReloadtimes = 0;
    public static String TAG="reward";
    AdSlot adSlot;
    Context mContext;
    public RewardVideo(Activity activity) {
        super(activity);
    }

    public RewardVideo(Activity activity, String codeId) {
        super(activity, codeId);

        mContext=activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // Built once and reused by every loadAd call, so all requests carry the same code id, size
        // and vertical orientation.
        adSlot=new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID("0")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .build();
        loadAd();
    }
    private void loadAd() {
        isLoaded = false;

        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                errorReloadtimes++;
                // The counter is incremented first, so failures 1 to 4 send another request and
                // the fifth only logs.
                if(errorReloadtimes<5){
                    loadAd();
                }else{
                    Log.d(TAG, errorReloadtimes + "  次加载仍 没有广告 ");
                }
                Log.d(TAG, message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有更流畅的均匀体验。
            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "rewardVideoAd video cached");
                isLoaded = true;
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Set here as well as in onRewardVideoCached, so haveLoad reports ready as soon as
                // the ad object exists.
                isLoaded = true;
                Log.d(TAG, "rewardVideoAd loaded");
                mttRewardVideoAd = ad;
                // Listeners are attached to each newly loaded ad, because mttRewardVideoAd is
                // replaced on every successful load.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG,"Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG,"Callback --> rewardVideoAd bar click");
                        onADClickedCall();

                    }

                    @Override
                    public void onAdClose() {

                        Log.d(TAG,"Callback --> rewardVideoAd close");
                       onADClosedCall();
                        // Reloading after close sets isLoaded back to false, so the next showAD
                        // does not play the ad that was just closed.
                        loadAd();
                    }

                    @Override
                    public void onVideoComplete() {

                        Log.d(TAG,"Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });

                // The download callbacks only log; none of them changes isLoaded or the stored ad.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG,"下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG,"下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d(TAG,"下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d(TAG,"安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    @Override
    public boolean haveLoad() {
        return isLoaded;
    }

    @Override
    public void showAD(String codeId) {
        // Resetting here gives each show request a fresh budget of five load attempts.
        errorReloadtimes=0;
        super.showAD(codeId);
        if(haveLoad()){

            onADReceiveCall();
        }else{
           // Only starts a load; no load callback here plays the ad, so a later showAD call is
           // needed to show it.
           loadAd();
        }
    }

    @Override
    public void showAD(String codeId, long delaytime) {
        // The delay is ignored and the call goes straight to showAD.
        showAD(codeId);
    }

    @Override
    public void closeAD() {
        super.closeAD();
    }

    @Override
    public void onADReceiveCall() {
        super.onADReceiveCall();
        // Playback runs on the activity's UI thread, whatever thread calls this; mttRewardVideoAd
        // is non-null here because haveLoad was true, which only happens after onRewardVideoAdLoad
        // stored it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mttRewardVideoAd.showRewardVideoAd(activity);
            }
        });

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
