/*
 * Wraps the SDK's unified banner as an ADBase ad. getADView builds a new UnifiedBannerView for the
 * given position id, adds it to the inherited contains container, starts loading and returns that
 * container at once. The SDK later reports back through the listener methods here, which pass
 * receipt, no-ad and close events on to the base class. Banner size comes from the inherited width
 * and height, or from the screen width when either of them is unset.
 */
package com.evrolor.linyiapp.ad.tengxunad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.evrolor.linyiapp.ad.ADBase;

import java.util.Locale;

public class Banner extends ADBase implements View.OnClickListener, UnifiedBannerADListener {
	private static final String TAG = "TXBanner";
	UnifiedBannerView bv;
	String posId;
	public Banner(Activity activity, String posId) {
		super(activity, posId);
	}
	
	
	@Override
	public void showAD(String posId) {
		super.showAD(posId);
	}


	@Override
	public ViewGroup getADView(String posId) {
		return getBanner(posId);
	}

	private ViewGroup getBanner(String posId) {
		this.posId = posId;
		// A prior banner is removed from the container and destroyed before the new one is added,
		// so repeated calls don't stack banners.
		if(bv!=null){
			contains.removeView(bv);
			bv.destroy();
		}
		this.posId = posId;

		bv = new UnifiedBannerView(activity, posId, this);
		bv.setRefresh(30);//刷新频率
		/* 发起广告请求，收到广告数据后会展示数据   */
		contains.addView(bv, getUnifiedBannerLayoutParams());
		bv.loadAD();
		// Receipt is reported to the base class in onADReceive, once the SDK delivers the ad.
		return contains;
	}

	/**
	 * 未设置宽高时，按屏幕宽度和 6.4:1 的宽高比计算 banner 尺寸
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		if(width > 0 && height>0){
			return new FrameLayout.LayoutParams(width,height);
		}
		// Example: on a 1080-pixel-wide screen, the banner is 1080 by round(1080 / 6.4) = 169
		// pixels.
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
	}

	@Override
	public void destroyAD(){
		// Teardown runs only when a banner exists, and afterwards both the view and the container
		// references are null.
		if(bv!=null){
			bv.destroy();
			bv = null;
			contains.removeAllViews();
			contains = null;
		}
	}


	@Override
	public void showAD(String posId, long delayTime) {
		super.showAD(posId, delayTime);
	}


	@Override
	public void closeAD() {
		super.closeAD();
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
	public void onClick(View v) {

	}

	@Override
	public void onNoAD(AdError adError) {
		callRn();
		String tip = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg());
	}

	@Override
	public void onADReceive() {
		onADReceiveCall();
	}

	@Override
	public void onADExposure() {
		Log.i(TAG, "onADExposure");
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADClosed() {
		// A close is reported with callRn(2), while onNoAD calls callRn with no argument.
		callRn(2);
	}

	@Override
	public void onADLeftApplication() {
		Log.i(TAG, "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay() {
		Log.i(TAG, "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay() {
		Log.i(TAG, "onADCloseOverlay");
	}
}
