/*
 * Loads and shows a 300×450 dp interstitial template ad for the slot code in configInfo. load
 * requests the ad and retries after errors until ten have accumulated. On success it keeps the
 * first ad, marks it loaded and binds its listeners. showAD renders an ad that is already loaded,
 * or starts a new load if none is held. The render-success callback puts the ad on screen and the
 * show callback records it. Dismissing the ad starts the next load, so an ad can be ready for the
 * following showAD. The two-argument constructor loads immediately; the one-argument constructor
 * waits for the first showAD.
 */
package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrolor.linyiapp.ad.ADBase;

import java.util.List;

/**
 * 插屏 广告
 *
 */

public class BytedanceInterstitialAD extends ADBase {

    Context mContext;
    private static final String TAG = "InteractionActivity";
    TTAdNative mTTAdNative;
    AdSlot adSlot;
    String posId;
    TTNativeExpressAd tTNativeAd;
    /**
     * Counts load errors; onError increments it and showAD resets it to 0.
     */
    private int errorReloadtimes=0;



    /**
     * True only from a successful load until the next call to load, which clears it first.
     */
    boolean isLoad = false;

    public BytedanceInterstitialAD(Activity context) {
        super(context);
        mContext = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }

    public BytedanceInterstitialAD(Activity context,String configInfo) {
        super(context,configInfo);
        mContext = context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // Starts the first request immediately, so the ad may already be loaded when showAD is
        // first called.
        this.load();
    }

    private void load() {
        Log.i(TAG, "load2");
        // Clears the previous ad and the flag, so haveLoad returns false while the request is
        // running.
        tTNativeAd=null;
        isLoad = false;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Requested template size in dp, independent of the display metrics.
        float expressViewWidth = 300;
        float expressViewHeight = 450;

        adSlot = new AdSlot.Builder()
                .setCodeId(configInfo)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // Trace: errors 1 through 9 each call load again, and the tenth error stops the
                // retries, so one cycle makes at most ten requests.
                errorReloadtimes++;
                if (errorReloadtimes<10){
                    load();
                }else {
                    Log.d(TAG,errorReloadtimes+"  次加载仍 没有广告 ");
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "load3");
                // A null first entry leaves isLoad false, so the next showAD requests another ad.
                if (ads.get(0) == null){
                    return;
                }
                isLoad =true;
                // Only the first returned ad is used.
                tTNativeAd = ads.get(0);
                bindAdListener(tTNativeAd);

            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                onADClosedCall();
                // Loads a replacement right away, so haveLoad can be true again by the next
                // showAD.
                load();
            }

            @Override
            public void onAdClicked(View view, int type) {
                onADClickedCall();
            }

            @Override
            public void onAdShow(View view, int type) {
                // The show is recorded on the server only once the ad actually appears.
                onADReceiveCall();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                onADFailCall();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Shows the held ad on screen; the cast holds because both constructors receive an
                // Activity.
                tTNativeAd.showInteractionExpressAd((Activity) mContext);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * 设置广告的不喜欢, 注意：强烈建议设置该逻辑，如果不设置dislike处理逻辑，则模板广告中的 dislike区域不响应dislike事件。
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:复杂自定义样式；false:模板dislike弹出样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words, the custom dialog is not attached and the dislike area stays
            // inactive.
            if (words == null || words.isEmpty()) {
                return;
            }

            // Choosing a reason in the custom dialog only shows a toast with that reason's name.
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                TToast.show(mContext,
                        "\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验", 3);
            }

            @Override
            public void onCancel() {
                TToast.show(mContext, "点击取消 ");
            }

            @Override
            public void onRefuse() {
                TToast.show(mContext, "您已成功提交反馈，请勿重复提交哦！", 3);
            }
        });
    }

    public boolean haveLoad(){
       return isLoad;
    }
    @Override
    public void showAD(String configInfo) {
        // Resetting the count gives a load started here, or after dismissal, the full ten
        // attempts.
        errorReloadtimes=0;
        if (haveLoad()){
            // Rendering leads to onRenderSuccess, which puts the ad on screen; onAdShow logs it.
            tTNativeAd.render();
        }else {
            Log.i(TAG, "load1");
            // No ad is held, so this only requests one and nothing is shown during this call.
            load();
        }
    }
    @Override
    public void showAD(String configInfo,long adViewId)
    {
        // The view id is ignored, and the call behaves like the one-argument showAD.
        showAD(configInfo);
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
}
