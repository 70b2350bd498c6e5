/*
 * Loads a unified interstitial ad ahead of time and shows it on request. The two-argument
 * constructor starts a load at once, and onADReceive marks the ad ready. showAD displays the ad on
 * the UI thread only when it is ready, and otherwise starts another load. Each close begins a
 * fresh load, so the next showAD normally finds an ad waiting, and no-ad failures retry up to a
 * fixed count.
 */
package com.evrolor.linyiapp.ad.tengxunad;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.evrolor.linyiapp.ad.ADBase;

import java.util.Locale;

public class TXInterstitialAD extends ADBase implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
	private static final String TAG = "TXInterstitialAD";
	UnifiedInterstitialAD iad;
	/**
	 * Set to true only by onADReceive and reset by every load, so haveLoad reports whether the
	 * current ad object has data.
	 */
	boolean isLoad = false;
	/**
	 * Counts consecutive no-ad failures; showAD resets it to zero.
	 */
	private int errorReloadtimes = 0;
	String posId;
	public TXInterstitialAD(Activity activity) {
		super(activity);

	}

	public TXInterstitialAD(Activity activity, String posId) {
		super(activity, posId);
		this.posId = posId;
		load();
	}

	public void load() {
		isLoad = false;
		// The previous ad object is closed and destroyed before it is replaced, so only one exists
		// at a time.
		if(iad!=null) {
			iad.close();
			iad.destroy();
		}
		iad = new UnifiedInterstitialAD(activity, posId, this);
		iad.loadAD();
	}

	@Override
	@JavascriptInterface
	public void showAD(String posId) {
		errorReloadtimes = 0;
		if (haveLoad()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						iad.show(activity);
					}catch (Exception e){
						e.printStackTrace();
						load();
					}
				}
			});
		} else {
			load();
		}
	}

	@Override
	public boolean haveLoad() {
		return isLoad;
	}

	@Override
	public void showAD(String posId, long delayTime) {
		showAD(posId);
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
	public void onADClosedCall() {
		super.onADClosedCall();
	}

	@Override
	public void onNoAD(AdError adError) {
		String tip = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg());
		onADFailCall();
		errorReloadtimes++;
		// Example: failures one through four each start another load, and the fifth only logs.
		// Loading then waits until showAD or a close starts it again.
		if(errorReloadtimes<5)
		load();
		else
			Log.d(TAG, errorReloadtimes+"  次加载仍 没有广告 " );
	}

	@Override
	public void onADReceive() {
		Log.d(TAG, "eCPM = " + iad.getECPM());
		isLoad = true;
	}

	@Override
	public void onADOpened() {
		// Receipt is reported to the base class when the ad opens, not when its data arrives.
		onADReceiveCall();
		Log.i(TAG, "onADOpened");
	}

	@Override
	public void onADExposure() {
		Log.i(TAG, "onADExposure");
	}

	@Override
	public void onADClicked() {
		onADClickedCall();
		Log.i(TAG, "onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
	}

	@Override
	public void onADLeftApplication() {
		Log.i(TAG, "onADLeftApplication");
	}

	@Override
	public void onADClosed() {
		Log.i(TAG, "onADClosed");
		onADClosedCall();
		// 关闭后重新加载，以便下次展示
		load();
	}

	@Override
	public void onVideoInit() {

	}

	@Override
	public void onVideoLoading() {
	}

	@Override
	public void onVideoReady(long l) {
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoPause() {
	}

	@Override
	public void onVideoComplete() {
	}

	@Override
	public void onVideoError(AdError adError) {
	}

	@Override
	public void onVideoPageOpen() {
	}

	@Override
	public void onVideoPageClose() {
	}

	@Override
	public void onVideoCached() {
	}
}
