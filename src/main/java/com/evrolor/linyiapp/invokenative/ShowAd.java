/*
 * Lets JavaScript show a non-banner ad and destroy ad instances. showAd posts to the main looper,
 * looks up the ad's platform and type from ServerRequest, and passes them to
 * ADManager.showNormalAd together with the Activity stored by init. The callback gets that call's
 * boolean result, or false when the lookup holds no ad type. Before showAd can hand ADManager an
 * Activity, init must have stored one.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.ad.model.DictAdPlatformAdType;
import com.evrolor.linyiapp.ad.util.ADManager;
import com.evrolor.linyiapp.server.ServerRequest;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ShowAd extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    private static Activity ma;
	public ShowAd(@Nonnull ReactApplicationContext reactContext) {
		super(reactContext);
	}
	public static void init(Activity ctx){
	    ma = ctx;
    }
	@Nonnull
	@Override
	public String getName() {
		return "ShowAd";
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {
		return super.getConstants();
	}

	private static void runOnMainThread(Runnable runnable) {
		mSDKHandler.postDelayed(runnable, 0);
	}


	@ReactMethod
	public  void  showAd(double id1,double id2,double id3,double id4,double lbsx,double  lbsy, double intryt,final Callback successCallback) throws Exception{

		runOnMainThread(new Runnable() {
			@Override
			public void run() {
                 // The cast truncates toward zero, so 12.9 becomes 12; fractional ids are silently
                 // cut.
                 long articleId = (long)id1;
                 long AAId = (long)id2;
                 long aDId = (long)id3;
                 long accountId = (long)id4;
			    // The returned map is expected to carry "adType" and "platformId" together; only
			    // the presence of "adType" is checked.
			    Map adInfo = ServerRequest.getADInfo(aDId);
                if(adInfo.containsKey("adType")){
                    DictAdPlatformAdType adType = (DictAdPlatformAdType)adInfo.get("adType");
                    // platformId is parsed from its string form, so a stored Integer 3 and a
                    // stored String "3" both give 3.
                    int adPlatformId = Integer.parseInt(adInfo.get("platformId").toString());
                    // The second argument is passed as null; the ad is shown through the Activity
                    // stored by init.
                    boolean isSuccess = ADManager.showNormalAd(ma,null, articleId, AAId, adPlatformId, adType.getADType(), adType.getADConfig(), accountId, lbsx, lbsy);
                    // A React Native callback can be invoked only once, so each branch makes
                    // exactly one invoke.
                    successCallback.invoke(isSuccess);

                }else successCallback.invoke(false);

			}
		});
	}






    /**
     * 销毁广告实例
     */
    @ReactMethod
    public  void  destroy(String instId,Callback successCallback) throws Exception {
        // Unlike showAd, this runs on the bridge thread that called it, and it reports true once
        // destroyAD returns.
        ADManager.destroyAD(instId);
        successCallback.invoke(true);
    }

}
