/*
 * Keeps a pool of feed ads for each code id. initData creates the SDK client once and, for a new
 * code id, builds an image-sized slot and requests three ads. Each loaded ad is bound to the
 * latest activity for app downloads and added to the end of the pool. getAD takes the oldest ad
 * and requests more whenever fewer than three remain. All state is static.
 */
package com.evrolor.linyiapp.ad.factory;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evrolor.linyiapp.ad.bytedance.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedAdFactory {
    private static final String TAG = "FeedAdFactory";
    private static Activity activity;
    private static int defaultInitAdNum = 3;
    private static TTAdNative mTTAdNative;
    private static Map<String, AdSlot> adSlotList = new HashMap<>();
    private static Map<String, List<TTFeedAd>> adList = new HashMap<>();//活动配置ID


    public static void initData(Activity activity, String configInfo, double whScale) {
        // The latest activity passed is kept, and ads loaded later use it for app downloads.
        FeedAdFactory.activity = activity;
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        // A slot is built, and preloading started, only on the first initData call for each code
        // id.
        if(!adSlotList.containsKey(configInfo)){
            //期望广告图片的宽、高
            int expressWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The height comes from the screen width and whScale. For example, 1080 px and
            // whScale 1.5 give a height of 720.
            int expressHeight =(int) Math.floor(expressWidth /whScale);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(configInfo)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(expressWidth <= 0 ?640:expressWidth, expressHeight <= 0 ?320:expressHeight)
                    .setAdCount(defaultInitAdNum)
                    .build();
            adSlotList.put(configInfo, adSlot);
            addAd(configInfo);

        }
    }
    /**
     * Sends one request for defaultInitAdNum ads; responses are added to the existing list, so
     * repeated calls grow the pool.
     */
    private static  void addAd(final String configInfo){
            AdSlot adSlot=adSlotList.get(configInfo);
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "feedonError: " +i );
                    Log.e(TAG, s);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ad) {
                    if (ad == null || ad.isEmpty()) {
                        Log.e(TAG, "on FeedAdLoaded: ad is null!");
                       return;
                    }
                    for (TTFeedAd ttFeedAd :ad){
                        // Reads the static field when the response arrives, so the ads get
                        // whichever activity was passed to initData last.
                        ttFeedAd.setActivityForDownloadApp(FeedAdFactory.activity);
                    }
                    List<TTFeedAd> mTTAd = new ArrayList<>();
                    if (adList.containsKey(configInfo)){
                        mTTAd = adList.get(configInfo);
                    }else{
                        adList.put(configInfo,mTTAd);
                    }
                    mTTAd.addAll(ad);
                }
            });

    }

    /**
     * The size of the returned ad comes from the slot built in initData.
     */
    public static TTFeedAd getAD(Activity activity, String configInfo,int w,int h){
        List<TTFeedAd>  mTTAd = new ArrayList<>();
        if (adList.containsKey(configInfo)){
            mTTAd = adList.get(configInfo);
        }
        TTFeedAd ad=mTTAd.size()>0?mTTAd.get(0):null;
        if (mTTAd.size()>0){
            mTTAd.remove(0);
        }

        if(ad==null){
            Log.e(TAG,"FeedAdFactory: no ad");
        }else {
            Log.e(TAG,"FeedAdFactory have ad:"+mTTAd.size());
        }
        // The check runs after removal, so with three ads in the pool, taking one leaves two and
        // requests three more, reaching five once they arrive.
        if(mTTAd.size()<defaultInitAdNum){
            addAd(configInfo);
        }
        return ad;
    }

}
