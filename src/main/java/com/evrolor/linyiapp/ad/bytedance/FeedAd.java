package com.evrolor.linyiapp.ad.bytedance;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evrolor.linyiapp.ad.ADBase;
import com.evrolor.linyiapp.ad.factory.FeedAdFactory;

/**
 * 头条信息流广告: shows one preloaded ad of FeedAdFactory in contains.
 */
public class FeedAd extends ADBase {

    public FeedAd(Activity activity, String configInfo) {
        super(activity, configInfo);
    }

    /**
     * With no ad ready the JS side is told through callRn with operation 1 and contains stays empty.
     */
    @Override
    public ViewGroup getADView(String configInfo) {
        TTFeedAd ad = FeedAdFactory.getAD(activity, configInfo, width, height);
        if (ad == null) {
            callRn();
            return contains;
        }
        contains.removeAllViews();
        contains.addView(ad.getAdView());
        onADReceiveCall();
        return contains;
    }

    @Override
    public void destroyAD() {
        if (contains != null) {
            contains.removeAllViews();
        }
    }
}
