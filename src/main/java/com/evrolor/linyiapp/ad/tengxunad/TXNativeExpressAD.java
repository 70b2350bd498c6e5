/*
 * Loads one native express ad from the SDK and places it in the inherited contains container.
 * refreshAd sends the request. onADLoaded keeps the first returned view, attaches a media listener
 * to video ads and calls TXFeedAdFactory.changeUsableAds, while onNoAD calls
 * TXFeedAdFactory.removeBuildingAds instead. getADView then puts the stored view into the
 * container and renders it, and onRenderSuccess reports receipt to the base class. destroyAD
 * releases the listener, the ad object, the view and the container.
 */
package com.evrolor.linyiapp.ad.tengxunad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.evrolor.linyiapp.ad.ADBase;
import com.evrolor.linyiapp.ad.factory.TXFeedAdFactory;

import java.util.List;

public class TXNativeExpressAD extends ADBase implements NativeExpressAD.NativeExpressADListener {
	private static final String TAG = "TXNativeExpressAD";
	/**
	 * Holds the ad object from the latest refreshAd and is set to null on destroy.
	 */
	private NativeExpressAD nativeExpressAD;
	/**
	 * The view that is shown or ready to show; each new load destroys the previous one.
	 */
	private NativeExpressADView nativeExpressADView;

	public TXNativeExpressAD(Activity activity, String posId) {
		super(activity, posId);
	}

	@Override
	public void showAD(String posId) {
		super.showAD(posId);
	}

	@Override
	public ViewGroup getADView(String posId) {
		// Needs onADLoaded to have stored a view first, and returns null once destroyAD has
		// released the container.
		if (contains == null) return null;
		if (contains.getVisibility() != View.VISIBLE) {
			contains.setVisibility(View.VISIBLE);
		}
		// Clearing any earlier child keeps a single ad view in the container before rendering.
		if (contains.getChildCount() > 0) {
			contains.removeAllViews();
		}
		contains.addView(nativeExpressADView);
		// The result of render arrives through onRenderSuccess or onRenderFail.
		nativeExpressADView.render();
		return contains;
	}

	@Override
	public void destroyAD() {
		// Releases things in order: listener, ad object, view and container, then runs the base
		// class teardown last.
		mediaListener = null;
		if (nativeExpressAD != null) {
			nativeExpressAD = null;
		}
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
			nativeExpressADView = null;
		}
		if(contains!=null){
			contains.removeAllViews();
			contains = null;
		}
		super.destroyAD();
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

	public void refreshAd(String posId) {
		// 未设置宽高时使用 -1 / -2 交给 SDK 自适应
		try {
			Log.e(TAG,TAG+" refreshAd"+System.currentTimeMillis());
			// Example: width 0 and height 0 give new ADSize(-1, -2), while width 300 and height 0
			// give ADSize(300, -2).
			int width = this.width>0?this.width:-1;
			int height = this.height>0?this.height:-2;
			ADSize adSize = new ADSize(width, height);
			nativeExpressAD = new NativeExpressAD(activity, adSize, "YOUR_GDT_APP_ID", posId, this);
			nativeExpressAD.setVideoOption(new VideoOption.Builder()
					.setAutoPlayPolicy(0)
					.setAutoPlayMuted(true).build());
			// Requests one ad, and onADLoaded uses only the first entry of the returned list.
			nativeExpressAD.loadAD(1);
		} catch (NumberFormatException e) {
			Toast.makeText(activity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Attached only to video ads in onADLoaded; each of its callbacks is empty.
	 */
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		@Override
		public void onVideoInit(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoLoading(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
		}

		@Override
		public void onVideoStart(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoPause(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoComplete(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
		}

		@Override
		public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
		}

		@Override
		public void onVideoCached(NativeExpressADView nativeExpressADView) {
		}
	};

	/**
	 * Builds a one-line summary of title, description and pattern type, and adds video state when
	 * the pattern type is 2. Returns null when the view has no bound data.
	 */
	private String getAdInfo(NativeExpressADView nativeExpressADView) {
		AdData adData = nativeExpressADView.getBoundData();
		if (adData != null) {
			StringBuilder infoBuilder = new StringBuilder();
			infoBuilder.append("title:").append(adData.getTitle()).append(",");
			infoBuilder.append("desc:").append(adData.getDesc()).append(",");
			infoBuilder.append("patternType:").append(adData.getAdPatternType());
			// 2 为视频类型
			if (adData.getAdPatternType() == 2) {
				infoBuilder.append(", video info: ")
						.append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
			}

			return infoBuilder.toString();
		}

		return null;
	}

	/**
	 * Formats state, duration and position as text in braces, or returns null when there is no
	 * player.
	 */
	private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
		if (videoPlayer != null) {
			return "{" + "state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
					+ ",position:" + videoPlayer.getCurrentPosition() + "}";
		}

		return null;
	}

	@Override
	public void onNoAD(AdError adError) {
		// Takes this ad out of the factory's building entries before the no-ad result is passed to
		// callRn.
		TXFeedAdFactory.removeBuildingAds(this);
		callRn();
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		Log.e(TAG, "onTXADLoaded: "+System.currentTimeMillis());
		// An older view is destroyed before it is replaced, so only the newest view is kept.
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}
		nativeExpressADView = list.get(0);
		// 视频类广告需要监听播放状态
		if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
			nativeExpressADView.setMediaListener(mediaListener);
		}
		// Called after the view is stored, so nativeExpressADView is already set when the factory
		// is told.
		TXFeedAdFactory.changeUsableAds(this);
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		Log.i(TAG, "onRenderFail");
		// Told to JS as no ad, the same as onNoAD.
		callRn();
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		// Receipt is reported only after rendering succeeds. A render failure tells JS no ad.
		onADReceiveCall();
	}

	@Override
	public void onADExposure(NativeExpressADView adView) {
		Log.i(TAG, "onADExposure");
	}

	@Override
	public void onADClicked(NativeExpressADView adView) {
		onADClickedCall();
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		// A close is reported with callRn(2), the same as in Banner.
		int childCount = contains==null?0:contains.getChildCount();
		callRn(2);
	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.i(TAG, "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {
		Log.i(TAG, "onADCloseOverlay");
	}

}
