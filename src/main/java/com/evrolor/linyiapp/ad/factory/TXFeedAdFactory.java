/*
 * Keeps two lists of TXNativeExpressAD per code id: ads still loading and ads ready to show.
 * initData creates both lists and starts three loads once per code id. changeUsableAds moves a
 * loaded ad into the ready list, and getUsableAd takes the oldest ready ad, starting three more
 * loads when none remain.
 */
package com.evrolor.linyiapp.ad.factory;

import android.app.Activity;

import com.evrolor.linyiapp.ad.tengxunad.TXNativeExpressAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXFeedAdFactory {
    private static final String TAG = "TXFeedAdFactory";
    private static Activity activity;
    private static int defaultInitAdNum = 3;

    public static Map<String, List<TXNativeExpressAD>> usableAds = new HashMap<>();//构建好了的广告
    public static Map<String, List<TXNativeExpressAD>> buildingAds = new HashMap<>();//正在预加载的广告


    public static void initData(Activity activity, String configInfo) {
        TXFeedAdFactory.activity = activity;

        // getUsableAd, changeUsableAds and removeBuildingAds look these lists up without null
        // checks, so initData must run for a code id first.
        if(!usableAds.containsKey(configInfo)){
            List<TXNativeExpressAD>  ads = new ArrayList<>();
            usableAds.put(configInfo,ads);
        }
        if (!buildingAds.containsKey(configInfo)) {
            List<TXNativeExpressAD>  ads = new ArrayList<>();
            buildingAds.put(configInfo,ads);
            addAd(configInfo,defaultInitAdNum);
        }

    }

    public static void removeBuildingAds(TXNativeExpressAD ad){
        // Finds the list through the ad's own configInfo.
        if(buildingAds.get(ad.configInfo).contains(ad)){
            buildingAds.get(ad.configInfo).remove(ad);
        }
    }
    public static void changeUsableAds(TXNativeExpressAD ad) {
        usableAds.get(ad.configInfo).add(ad);
        //remove same element
        if(buildingAds.get(ad.configInfo).contains(ad)){
            buildingAds.get(ad.configInfo).remove(ad);
        }
    }
    private static void addAd(String configInfo,int ADNum){
        for(int i = 0;i<defaultInitAdNum;i++){
            // Creates defaultInitAdNum ads; each one is refreshed and tracked in buildingAds until
            // it is moved or removed.
            TXNativeExpressAD ad = new TXNativeExpressAD(activity, configInfo);
            ad.refreshAd(configInfo);
            buildingAds.get(configInfo).add(ad);

        }
    }
    public static TXNativeExpressAD getUsableAd(String configInfo){

        List<TXNativeExpressAD>  ads = usableAds.get(configInfo);
        TXNativeExpressAD ad = ads.size()>0?ads.get(0):null;
        if(ads.size()>0) ads.remove(0);

        if(ads.size()<1){
            addAd(configInfo,defaultInitAdNum);
        }
        return ad;
    }

}
