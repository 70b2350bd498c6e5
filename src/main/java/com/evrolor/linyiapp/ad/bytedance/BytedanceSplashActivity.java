/*
 * Shows a splash ad at startup and then opens MainActivity. onCreate reads the slot code and the
 * ad-info id from the intent extras, arms a 2-second fallback message and requests the ad with the
 * same timeout. An error, a timeout, a null ad, a skip or the end of the ad's time each lead to
 * goToMainActivity. A loaded ad is recorded with recordAdLog and its view is placed in the
 * container. mHasLoaded stops the fallback once any load callback has run. mForceGoMain sends a
 * return to this screen after onStop straight to the main screen.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.R;
import com.evrolor.linyiapp.ad.ADBase;

/**
 *
 * 闪屏广告
 */
public class BytedanceSplashActivity extends Activity implements WeakHandler.IHandler {
    /**
     * Carries the delayed MSG_GO_MAIN message, which handleMsg handles.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private static final String TAG = "BytedanceSplashActivity";
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;
    //开屏广告是否已经加载
    private boolean mHasLoaded;
    /**
     * Becomes true once the screen has stopped, so the next onResume goes straight to the main
     * screen.
     */
    private boolean mForceGoMain;
    private String adConfig="";
    public long aAId=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle b = this.getIntent().getExtras();
        // The extras must exist and the keys must match exactly, including "adCOnfig". parseLong
        // throws if aAId is missing or is not a number.
        adConfig=b.getString("adCOnfig");
        aAId= Long.parseLong(b.getString("aAId"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byte_activity_splash);
        mSplashContainer = findViewById(R.id.splash_container1);
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // If no load callback arrives within 2 s, handleMsg opens the main screen.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        //创建开屏广告请求参数AdSlot并加载
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            // Drops the pending fallback message so the main screen is not started a second time.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain= true;
    }
    private void loadSplashAd() {
        //获取SplashAd实例
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The trailing argument passes the same 2000 ms timeout to the SDK's load.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            //请求广告出错时候的回调
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Marking the load as done keeps a still-pending fallback from starting the main
                // screen again.
                mHasLoaded = true;
                goToMainActivity();
            }
            //开屏广告加载超时
            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();
            }
            //开屏广告加载回调
            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHasLoaded = true;
                // A loaded ad cancels the fallback, so the ad's own skip or time-over callback
                // decides when to leave.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                // Only the ad-info id is known here, so the article, the account and the location
                // are sent as -1.
                ADBase.recordAdLog(BytedanceSplashActivity.this,-1,-1,aAId,-1,-1);
                //获取SplashView
                View view = ad.getSplashView();
                // Clears the container so only the splash view is visible.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }


    private void goToMainActivity(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        // Finishing this activity means Back from the main screen does not return to the splash.
        finish();
    }

    /**
     * Only writes the message to the log; no toast is shown.
     */
    private void showToast(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // The fallback fires only if no load callback has run within the 2 seconds.
                if (!mHasLoaded)
                    goToMainActivity();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Passing 0 and 0 disables the transition animation when this screen pauses.
        overridePendingTransition(0, 0);
        //overridePendingTransition()方法的效果 ： 禁用继承自android:theme的默认切换动画。
        super.onPause();
    }
}
