/*
 * Keeps a pool of banner express ads for each code id. initData creates the SDK client once and,
 * the first time a code id is seen, builds its slot from the screen width and whScale and starts
 * preloading. getAD hands out the oldest pooled ad and starts another load once the pool is empty.
 * All state is static and shared by every caller.
 */
package com.evrolor.linyiapp.ad.factory;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrolor.linyiapp.ad.bytedance.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSJBanner {
    private static final String TAG = "FeedBannerAdFactory";
    /**
     * Set only on the first initData call, together with the SDK client; activities passed later
     * are not stored.
     */
    private static Activity activity;
    /**
     * Used both as the ad count per request and as the number of requests in each addAd call.
     */
    private static int defaultInitAdNum = 2;
    private static TTAdNative mTTAdNative;
    private static Map<String, AdSlot> adSlotList = new HashMap<>();
    private static Map<String, List<TTNativeExpressAd>> adList = new HashMap<>();//活动配置ID


    public static void initData(Activity activity, String configInfo, double whScale) {
        if (mTTAdNative == null) {
            CSJBanner.activity = activity;
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        }
        if(!adSlotList.containsKey(configInfo)){
            //个性化模板广告需要传入期望广告view的宽、高
            int expressWidth = activity.getResources().getDisplayMetrics().widthPixels - 120;
            // whScale is the width-to-height ratio. A 1080 px screen gives a width of 960, and
            // whScale 2.0 then gives a height of 480.
            int expressHeight =(int) Math.floor(expressWidth/whScale);

            Log.e(TAG, "width: "+expressWidth+ " height:"+expressHeight);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(configInfo)
                    .setSupportDeepLink(true)
                    .setAdCount(defaultInitAdNum)
                    //模板广告需要设置期望个性化模板广告的大小
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(expressWidth <= 0 ?960:expressWidth, expressHeight <= 0 ?480:expressHeight)
                    .build();
            adSlotList.put(configInfo, adSlot);
            addAd(configInfo);

        }
    }
    /**
     * Sends defaultInitAdNum requests, each asking for that many ads, so one call can add up to
     * four ads; configInfo must already have a slot from initData.
     */
    private static  void addAd(final String configInfo){
            AdSlot adSlot=adSlotList.get(configInfo);
            for(int i = 0;i<defaultInitAdNum;i++){
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "load error : " + code + ", " + message);
                    }
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        List<TTNativeExpressAd>  mTTAd = new ArrayList<>();
                        // The pooled list is reused, so ads from several responses gather in one
                        // list.
                        if (adList.containsKey(configInfo)){
                            mTTAd = adList.get(configInfo);
                        }else{
                            adList.put(configInfo,mTTAd);
                        }
                        mTTAd.addAll(ads);
                        for (int i = 0; i < ads.size(); i++) {
                            TTNativeExpressAd ad = ads.get(i);
                            // Slide interval in milliseconds, here 30 seconds.
                            ad.setSlideIntervalTime(30*1000);
                        }
                    }
                });
            }
    }
    /**
     * The size of the returned ad comes from the slot built in initData; w and h are only logged.
     */
    public static TTNativeExpressAd getAD(Activity activity, String configInfo,int w,int h){

        Log.e(TAG, "true width: "+w+ " height:"+h);

        // An unknown code id falls back to an empty list, so the result is null.
        List<TTNativeExpressAd>  mTTAd = new ArrayList<>();
        if (adList.containsKey(configInfo)){
            mTTAd = adList.get(configInfo);
        }
        TTNativeExpressAd ad=mTTAd.size()>0?mTTAd.get(0):null;
        if (mTTAd.size()>0){
            mTTAd.remove(0);
        }
        if(ad==null){
            Log.e(TAG,"FeedBannerAdFactory: no ad");
        }else {
            Log.e(TAG,"FeedBannerAdFactory have ad:"+mTTAd.size());
        }
        // Refills only when the pool is empty after taking; for example, taking the last of four
        // ads starts another batch.
        if(mTTAd.size()<1){
            addAd(configInfo);
        }
        return ad;
    }

}
