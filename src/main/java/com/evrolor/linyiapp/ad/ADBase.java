/*
 * Holds the state and default hooks shared by the ad classes, and subclasses override the hooks
 * they need. By default showAD, closeAD and destroyAD do nothing, getADView returns null and
 * haveLoad returns false. onADReceiveCall records a show on the server through the static
 * recordAdLog. callRn sends an "AdEventEmitter" event with the ad ids to React Native, but only
 * when a React context has been set. The fields are public, and their -1, 0 and empty defaults
 * mark values that are not set.
 */
package com.evrolor.linyiapp.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.evrolor.linyiapp.Config;
import com.evrolor.linyiapp.ad.util.httputil.HttpCallbackListener;
import com.evrolor.linyiapp.ad.util.httputil.HttpUtil;
import com.evrolor.linyiapp.invokenative.ad.ADLayout;
import com.evrolor.linyiapp.util.EvroLorEncrypt;

import okhttp3.FormBody;

/**
 * Base class of the ad implementations; subclasses override the hooks they need.
 */
public class ADBase  implements ADBaseInterface{

    public Activity activity=null;
    public ThemedReactContext rncontext;
    public ADLayout contains;
    /**
     * A value of -1 means the id is unset, and recordAdLog and callRn send it exactly as it is.
     */
    public long articleId = -1;
    public long aAId = -1;
    public long aDId = -1;
    public long accountId = -1;
    public String authKey="";
    public String configInfo="";
    /**
     * BannerExpress passes these sizes to CSJBanner.getAD, and both stay 0 unless they are
     * assigned.
     */
    public int width=0;
    public int height=0;

    /**
     * Longitude (LBSX) and latitude (LBSY), as recordAdLog documents them; while unset they are
     * logged as 0.0.
     */
    public double LBSX = 0;
    public double LBSY = 0;

    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
     */
    public long expireTime=1000 * 60 * 5;
    public String instId = "";

    public ADBase(Activity activity)
    {
        this.activity = activity;
    }

    public ADBase(Activity activity,String configInfo)
    {
        this.activity = activity;
        this.configInfo = configInfo;
    }

    @Override
    public void showAD(String configInfo)
    {

    }

    public ViewGroup getADView(String configInfo)
    {
        return null;
    }

    public void showAD(String configInfo,long adViewId)
    {

    }

    public void closeAD(){

    }

    public void destroyAD(){

    }

    public boolean haveLoad(){
        return false;
    }

    /**
     * AD receive to show, recorded to the server
     *
     * 广告展示记录日志
     */
    @Override
    public void onADReceiveCall()
    {
        // Uses the field values as they are at this moment, so ids or a location assigned later
        // are not included in this record.
        recordAdLog(activity,articleId,accountId,aAId, LBSX, LBSY);
    }

    /**
     * Called when the ad fails
     *
     * 广告展示失败
     */
    @Override
    public void onADFailCall(){
    }

    /**
     * Called when the ad is clicked
     *
     * 广告被点击
     */
    @Override
    public void onADClickedCall(){
    }

    /**
     * Called when the ad is closed
     *
     * 广告被关闭
     */
    @Override
    public void onADClosedCall(){
    }
    /**
     *call  react-native 调用react进行显示
     */
    public void callRn(){
        // Operation type 1 is the default that BannerExpress sends when no banner ad could be
        // obtained.
        callRn(1);
    }
    public void callRn(int operationType)
    {
        // If no React context is set, the call does nothing and raises no error.
        if(rncontext != null) {
            WritableMap params = Arguments.createMap();
            // Ids go out as doubles because JavaScript numbers are doubles; a long converts
            // exactly up to 2^53.
            params.putDouble("aDId",this.aDId);
            params.putDouble("aAId",this.aAId);
            params.putDouble("articleId",this.articleId);
            params.putString("instId",this.instId);
            params.putInt("operation", operationType);
            rncontext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("AdEventEmitter", params);
        }
    }

    /**
     * Record ad information logs
     *
     * 记录广告信息日志
     * @param activity
     * @param articleId  article id
     * @param accountId  Record user id
     *                   记录用户ID
     * @param aAId  Record ad information ID
     *              记录广告信息ID
     * @param LBSX 经度
     * @param LBSY 纬度
     */
    public static void recordAdLog(final Activity activity, long articleId,long accountId,long aAId, double LBSX, double LBSY){
        // Any exception raised while building or posting the request is swallowed, so a failed log
        // never reaches the caller.
        try {
            // Starts from the base form parameters that EvroLorEncrypt builds with ownerKey, then
            // appends the ad fields.
            FormBody.Builder params = EvroLorEncrypt.getEvroLorUrlParams(activity, EvroLorEncrypt.ownerKey);
            // Each number is turned into text by concatenation, so -1 becomes "-1" and a double 0
            // becomes "0.0".
            params.add("articleId", ""+articleId);
            params.add("accountId", ""+accountId);
            params.add("aAId", ""+aAId);
            params.add("LBSX", ""+LBSX);
            params.add("LBSY", ""+LBSY);
            // The post is asynchronous and this method returns at once; the response body is only
            // logged.
            HttpUtil.getInstance().post(Config.serverUrl + "/tcmApi/showAd.tcm", params.build(), new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    Log.i("onADReceiveCall","onADReceiveCall");
                }
            });
        }catch (Exception e)
        {
        }
    }


}
