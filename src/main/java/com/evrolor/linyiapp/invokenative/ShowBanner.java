/*
 * Provides a native view, ADLayout, that JavaScript renders as "ShowBanner". Each new view records
 * the current Activity and themed context. Setting the loadAd prop on a view parses the options
 * map, looks up the ad's platform and type through ServerRequest, and asks ADManager to fill that
 * view. A view's context and Activity are stored when the view is created, and loadAd reads them,
 * so it relies on that order.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evrolor.linyiapp.ad.model.DictAdPlatformAdType;
import com.evrolor.linyiapp.ad.util.ADManager;
import com.evrolor.linyiapp.invokenative.ad.ADLayout;
import com.evrolor.linyiapp.server.ServerRequest;

import java.util.Map;

public class ShowBanner  extends ViewGroupManager<ADLayout> {
    private ThemedReactContext mContext;
    private RCTEventEmitter mEventEmitter;
    /**
     * Static and overwritten by both init and createViewInstance, so the most recent call decides
     * which Activity ads receive.
     */
    private static Activity activity;
    @Override
    public String getName() {
        return "ShowBanner";
    }
    public static void init(Activity context){
        activity=context;
    }
    @Override
    public ADLayout createViewInstance(ThemedReactContext reactContext) {
        // Refreshes the Activity on every view creation, so the Activity from init is used only
        // until the first view is built.
        activity=reactContext.getCurrentActivity();
        mContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new ADLayout(reactContext);
    }


    /**
     * React calls this setter when JavaScript sets or changes the loadAd prop, so each new options
     * object triggers a fresh load into the same view.
     */
    @ReactProp(name = "loadAd")
    public void loadAd(ADLayout view, ReadableMap options) {
        // Every value, including numbers, must arrive as a string; for example "123" parses to
        // 123, while a missing key or non-numeric text throws instead of loading.
        long articleId = Long.parseLong(options.getString("articleId"));
        long aAId = Long.parseLong(options.getString("aAId"));
        long aDId = Long.parseLong(options.getString("aDId"));
        String instId = options.getString("instId");
        int width = Integer.parseInt(options.getString("width"));
        int height = Integer.parseInt(options.getString("height"));

        // The optional fields default to -1 when their keys are absent and are passed to ADManager
        // unchanged.
        long accountId=-1;
        double lbsX=-1;
        double lbsY=-1;
        if(options.hasKey("accountId")) {
            accountId = Long.parseLong(options.getString("accountId"));
        }
        if(options.hasKey("LBSX")) {
            lbsX = Double.parseDouble(options.getString("LBSX"));
        }
        if(options.hasKey("LBSY")) {
            lbsY = Double.parseDouble(options.getString("LBSY"));
        }


        Log.e("showbanner","instId="+instId+"   view="+view.getId()+"  aDId:"+aDId+" aAId:"+aAId);
        Map adInfo = ServerRequest.getADInfo(aDId);
        // When the lookup has no ad type, the view stays empty and JavaScript gets no signal.
        if(adInfo.containsKey("adType")){
            DictAdPlatformAdType adType = (DictAdPlatformAdType)adInfo.get("adType");
            int adPlatformId = Integer.parseInt(adInfo.get("platformId").toString());
            // The true argument and the view identify this as an in-layout ad of the given width
            // and height, keyed by instId.
            ADManager.showAd(mContext,activity,view, articleId, aAId, aDId, adPlatformId, adType.getADType(), adType.getADConfig(), true,width, height, instId,  accountId, lbsX, lbsY);

        }
    }








}
