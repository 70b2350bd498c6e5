/*
 * Requests a reward video for a position id and shows it as soon as it loads. Each showAD creates
 * a new RewardVideoAD and resets the loaded and cached flags. onADLoad then displays the ad,
 * onADShow reports receipt to the base class, and onError reports failure.
 */
package com.evrolor.linyiapp.ad.tengxunad;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.widget.CompoundButton;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.evrolor.linyiapp.ad.ADBase;

import java.util.Locale;

public class TXVido extends ADBase implements RewardVideoADListener, CompoundButton.OnCheckedChangeListener {

	private RewardVideoAD rewardVideoAD;//视频广告对象
	/**
	 * Both flags are reset by showAD and set by the SDK callbacks.
	 */
	private boolean adLoaded;//是否加载成功
	private boolean videoCached;//视频缓存成功

	public TXVido(Activity activity) {
		super(activity);
	}

	@Override
	public void showAD(String posId) {
		super.showAD(posId);
		rewardVideoAD = new RewardVideoAD(activity, "YOUR_GDT_APP_ID", posId, this);
		adLoaded = false;//标志着激励视频加载是否完成
		videoCached = false;//标志着视频缓存是否完成
		rewardVideoAD.loadAD();
	}

	@Override
	public void showAD(String posId, long delayTime) {
		showAD(posId);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onADLoad() {
		adLoaded = true;
		// 加载成功后，若未展示过且距过期还有 1 秒以上，则立即展示
		if (adLoaded) {
			// Example: with an expiry timestamp of 50,000 ms, the ad is shown only while
			// elapsedRealtime is below 49,000, and not at all if it has already been shown.
			if (rewardVideoAD != null && !rewardVideoAD.hasShown()
					&& SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000L) {
				rewardVideoAD.showAD();
			}
		}
	}

	@Override
	public void onVideoCached() {
		videoCached = true;
	}

	@Override
	public void onADClick() {
	}

	@Override
	public void onReward() {
	}

	@Override
	public void onADShow() {
		onADReceiveCall();
	}

	@Override
	public void onADExpose() {
	}

	@Override
	public void onError(AdError adError) {
		String errString = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg());
		Log.e("TXVido", errString);
		onADFailCall();
	}

	@Override
	public void onVideoComplete() {
	}

	@Override
	public void onADClose() {
		// 广告被关闭
	}
}
