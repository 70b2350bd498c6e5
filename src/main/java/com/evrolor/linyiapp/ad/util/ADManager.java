/*
 * Bridges React Native ad requests to the ad classes in the tengxunad package (platform 1) and the
 * bytedance package (platform 2), choosing an ADBase subclass by platform id and ad type. getAd is
 * the single factory path. Interstitial, video and banner ads are cached in admap by platform,
 * type and config. Feed ads are kept in otherAD per instId until destroyAD removes them on the UI
 * thread. showAd serves the view-based types 4 and 5, showNormalAd serves the full-screen types 2,
 * 3 and 6, and preInitAD fills the caches and factories from ServerRequest's lists at startup.
 */
package com.evrolor.linyiapp.ad.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.evrolor.linyiapp.ad.ADBase;
import com.evrolor.linyiapp.ad.bytedance.BannerExpress;
import com.evrolor.linyiapp.ad.bytedance.BytedanceInterstitialAD;
import com.evrolor.linyiapp.ad.bytedance.BytedanceScreenVideo;
import com.evrolor.linyiapp.ad.bytedance.FeedAd;
import com.evrolor.linyiapp.ad.bytedance.RewardVideo;
import com.evrolor.linyiapp.ad.factory.CSJBanner;
import com.evrolor.linyiapp.ad.factory.FeedAdFactory;
import com.evrolor.linyiapp.ad.factory.TXFeedAdFactory;
import com.evrolor.linyiapp.ad.model.DictAdPlatformAdType;
import com.evrolor.linyiapp.ad.model.DictCityAdPlatform;
import com.evrolor.linyiapp.ad.tengxunad.Banner;
import com.evrolor.linyiapp.ad.tengxunad.TXInterstitialAD;
import com.evrolor.linyiapp.ad.tengxunad.TXVido;
import com.evrolor.linyiapp.invokenative.ad.ADLayout;
import com.evrolor.linyiapp.server.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADManager {

    /**
     * Cache of reusable ads keyed "platformId_adType_ADConfig"; for example platform 2, type 3 and
     * config "x" give "2_3_x". Types 2, 3, 4 and 6 are stored here so that one instance survives
     * screen changes, and no method of this class removes entries.
     */
    static Map<String, ADBase> admap = new HashMap<String, ADBase>();
    /**
     * Feed ads keyed by instId. An entry stays until destroyAD(instId). A later put with the same
     * instId destroys and replaces the earlier entry.
     */
    static Map<String, ADBase> otherAD = new HashMap<String, ADBase>();
    /**
     * Last activity handed to getAd. New ads are built with it, and destroyAD posts its work to
     * its UI thread; it stays null until the first getAd call.
     */
    static Activity mainActivity = null;

    /**
     * Walks every configured ad-type entry and finds its city platform by matching CAPId. It
     * pre-builds the full-screen ads (types 2, 3 and 6) through getAd with no layout and an empty
     * instId, then primes the feed and banner factories for the matching platforms. Entries with
     * no matching city platform are skipped, and nothing happens when the type list is null or
     * empty.
     */
    public static void preInitAD(final Activity activity) {

        //预先初始化广告（在当前线程中同步执行）。
        (new Thread(new Runnable() {
            @Override
            public void run() {

                //启动app的时候就预先初始化广告。
                List<DictAdPlatformAdType> adPlatformAdTypes = ServerRequest.adPlatformAdTypes;
                if (adPlatformAdTypes != null && adPlatformAdTypes.size() > 0) {
                    for (DictAdPlatformAdType adPlatformAdType : adPlatformAdTypes) {
                        DictCityAdPlatform cityAdPlatform = null;
                        // Linear search in which the first city platform with the same CAPId wins.
                        for (DictCityAdPlatform dictCityAdPlatform : ServerRequest.cityAdPlatforms) {
                            if (dictCityAdPlatform.getCAPId() == adPlatformAdType.getCAPId()) {
                                cityAdPlatform = dictCityAdPlatform;
                                break;
                            }
                        }
                        if (cityAdPlatform != null) {
                            //插屏广告、视频广告预加载
                            if (adPlatformAdType.getADType() == 2 || adPlatformAdType.getADType() == 3 || adPlatformAdType.getADType() == 6) {
                                // Preloading caches the ad in admap, so a later showNormalAd with
                                // the same platform, type and config reuses this instance.
                                ADManager.getAd(activity, null, cityAdPlatform.getADPlatformId(), adPlatformAdType.getADType(), adPlatformAdType.getADConfig(), "");
                            }
                            //对头条新闻流、头条横幅、广点通新闻流进行初始化
                            if (cityAdPlatform.getADPlatformId() == 2 && adPlatformAdType.getADType() == 5) {
                                // The platform 2 feed (type 5) and banner (type 4) factories get
                                // the config and the width/height scale, while the platform 1 feed
                                // factory gets only the config.
                                FeedAdFactory.initData(activity, adPlatformAdType.getADConfig(), adPlatformAdType.getWHScale());
                            }
                            if (cityAdPlatform.getADPlatformId() == 2 && adPlatformAdType.getADType() == 4) {
                                CSJBanner.initData(activity, adPlatformAdType.getADConfig(), adPlatformAdType.getWHScale());
                            }
                            if (cityAdPlatform.getADPlatformId() == 1 && adPlatformAdType.getADType() == 5) {
                                TXFeedAdFactory.initData(activity, adPlatformAdType.getADConfig());
                            }
                        }
                    }
                }

            }
        })).run();
    }

    /**
     * Returns the ad for the given platform, type and config, creating and caching it when needed.
     * It returns null for unknown combinations, or when the platform 1 feed factory has nothing
     * usable. Feed ads (type 5) never enter admap, so each call builds or fetches a new one and
     * files it under instId in otherAD, destroying any earlier ad under that instId. Before
     * returning, the ad is moved from its old container to layout.
     */
    private static ADBase getAd(final Activity activity, final ADLayout layout, long adPlatformId, long adType, String ADConfig, String instId) {

        //缓存当前传入的activity。
        if (mainActivity != activity) {
            mainActivity = activity;
        }

        ADBase adBase = null;

        //插屏广告、视频广告在切换界面后可以显示
        String adKey = adPlatformId + "_" + adType + "_" + ADConfig;
        if (admap.containsKey(adKey)) {
            adBase = admap.get(adKey);
        } else if (adPlatformId == 1) {
            if (adType == 2) {
                adBase = new TXInterstitialAD(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            } else if (adType == 3) {
                // The platform 1 video ad is built without ADConfig, so the config only takes part
                // in its cache key.
                adBase = new TXVido(mainActivity);
                admap.put(adKey, adBase);
            } else if (adType == 4) {
                adBase = new Banner(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            } else if (adType == 5) {
                // May return null, in which case nothing is recorded for instId and the method
                // returns null.
                adBase = TXFeedAdFactory.getUsableAd(ADConfig);
                if (adBase != null) {
                    ADBase replaced = otherAD.put(instId, adBase);
                    if (replaced != null) replaced.destroyAD();
                }
            }
        } else if (adPlatformId == 2) {
            if (adType == 2) {
                adBase = new BytedanceInterstitialAD(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            } else if (adType == 3) {
                adBase = new RewardVideo(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            } else if (adType == 4) {
                adBase = new BannerExpress(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            } else if (adType == 5) {
                // Platform 2 feed ads are always newly built, while platform 1 feed ads come from
                // a factory.
                adBase = new FeedAd(mainActivity, ADConfig);
                ADBase replaced = otherAD.put(instId, adBase);
                if (replaced != null) replaced.destroyAD();
            } else if (adType == 6) {
                adBase = new BytedanceScreenVideo(mainActivity, ADConfig);
                admap.put(adKey, adBase);
            }
        }

        if (adBase == null) {
            return adBase;
        }

        //清空广告原有容器中的视图，再绑定到新的布局。
        if (adBase.contains != null) {
            // Detaches the views from the container the ad used before, so a cached ad reused on a
            // new screen does not stay attached to the old layout. Afterwards contains is the
            // passed layout, which is null on the preInitAD path.
            adBase.contains.removeAllViews();
            adBase.contains = null;
        }
        if (adBase.contains == null)
            adBase.contains = layout;

        return adBase;
    }

    /**
     * Entry point for banner (type 4) and feed (type 5) ads; it returns the view to embed, or
     * null. When no ad exists, it emits operation 1 to JS and returns layout unchanged. The
     * request data is copied onto the ad before the type check. With isShow false the ad is
     * destroyed instead of shown, and exceptions from the ad are printed and give null.
     */
    public static ViewGroup showAd(ThemedReactContext rncontext, final Activity activity, final ADLayout layout, long articleId, long aAId, long aDId, int adPlatformId, int adType,
                                   String ADConfig, boolean isShow, int width, int height, String instId, long accountId, double lbsX, double lbsY) {
        ADBase adBase = getAd(activity, layout, adPlatformId, adType, ADConfig, instId);
        if (adBase == null) {
            callRn(rncontext, articleId, aAId, aDId, instId, 1);
            return layout;
        }

        adBase.articleId = articleId;
        adBase.aAId = aAId;
        adBase.rncontext = rncontext;
        adBase.aDId = aDId;
        adBase.width = width;
        adBase.height = height;
        adBase.instId = instId;

        adBase.accountId = accountId;
        adBase.LBSY = lbsY;
        adBase.LBSX = lbsX;

        // Full-screen types 2, 3 and 6 are shown through showNormalAd, so here they yield null.
        if (adBase == null || (adType != 4 && adType != 5))
            return null;

        try {
            if (isShow) {
                return adBase.getADView(ADConfig);
            } else {
                adBase.destroyAD();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return null;
    }

    /**
     * Shows a full-screen ad (types 2, 3 or 6) and returns whether it had finished loading.
     * haveLoad is read before showAD is called, so an ad that is not yet loaded returns false even
     * though showAD is still invoked. Returns false when no ad exists, when the type is not
     * full-screen, or when the ad throws.
     */
    public static boolean showNormalAd(final Activity activity, final ADLayout layout, long articleId, long aAId, int adPlatformId, int adType, String ADConfig, long accountId, double lbsX, double lbsY) {
        ADBase adBase = getAd(activity, layout, adPlatformId, adType, ADConfig, "");
        if (adBase == null) {
            return false;
        }
        adBase.activity = activity;
        adBase.articleId = articleId;
        adBase.aAId = aAId;
        adBase.accountId = accountId;
        adBase.LBSX = lbsX;
        adBase.LBSY = lbsY;

        if (adBase == null || (adType != 2 && adType != 3 && adType != 6)) {
            return false;
        }
        try {
            boolean have = adBase.haveLoad();
            adBase.showAD(ADConfig);
            return have;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Destroys and forgets the feed ad under instId, ignoring unknown instIds. The work is posted
     * to mainActivity's UI thread. The runnable reads the map again, so if the entry was removed
     * or replaced in the meantime, it destroys the current entry or does nothing.
     */
    public static void destroyAD(String instId) {
        if (otherAD.containsKey(instId)) {
            final ADBase adBase = otherAD.get(instId);
            if (otherAD.size() > 1) {
                System.out.println();
            }
            if (adBase != null) {

                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ADBase adBase = otherAD.get(instId);
                        if (adBase != null) {
                            adBase.destroyAD();
                            otherAD.remove(instId);
                        }
                    }
                });
            }
        }
    }

    /**
     * The notification checks and app-launch helpers below only delegate to
     * CheckNotificationEnabled and AppIncentive.
     */
    public static boolean checkNotice(Activity activity) {
        return CheckNotificationEnabled.checkNotice(activity);
    }

    public static void gotoSettings(Activity activity) {
        CheckNotificationEnabled.goToSet(activity);
    }
    public static boolean isAppInstalled(Activity activity, String packageName){
        return AppIncentive.isAppInstalled(activity,packageName);
    }

    public static void launchApp(Activity activity, String packageName){
        AppIncentive.launchApp(activity,packageName);
    }

    public static void downloadAppInMarket(Activity activity, String packageName){
        AppIncentive.downloadAppInMarket(activity,packageName);
    }

    public static void launchAppBySchema(Activity activity, String schema){
        AppIncentive.launchAppBySchema(activity,schema);
    }

    //检查并申请缺少的相关权限
    @TargetApi(Build.VERSION_CODES.M)
    private static void checkAndRequestPermission(Activity activity) {
        // Collects each listed permission that is not yet granted; Activity.checkSelfPermission
        // needs API 23, hence the TargetApi annotation.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(activity.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(activity.checkSelfPermission(Manifest.permission_group.STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission_group.STORAGE);
        }

        // 权限都已有时无需申请
        if (lackedPermission.size() <= 0) {
        } else {
            // Requests only the missing permissions, in one call. The outcome arrives at the
            // activity's onRequestPermissionsResult with request code 1024, and when nothing is
            // missing no request is made.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            activity.requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Emits an AdEventEmitter event to JS carrying the ad ids, instId and an operation code;
     * showAd uses operation 1 when no ad could be created. Ids are stored as doubles because
     * WritableMap has no long setter, so values above 2^53 lose precision. Nothing is sent when
     * context is null.
     */
    public static void callRn(ThemedReactContext context, long articleId, long aAId, long aDId, String instId, int operation) {
        if (context != null) {
            WritableMap adMap = Arguments.createMap();
            adMap.putDouble("aDId", aDId);
            adMap.putDouble("aAId", aAId);
            adMap.putDouble("articleId", articleId);
            adMap.putString("instId", instId);
            adMap.putInt("operation",operation);
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("AdEventEmitter", adMap);
        }
    }

}
