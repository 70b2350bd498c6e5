package com.evrolor.linyiapp;

import android.app.Activity;
import android.os.Bundle;

import com.evrolor.linyiapp.ad.util.ADManager;
import com.evrolor.linyiapp.invokenative.GetDeviceInfo;
import com.evrolor.linyiapp.invokenative.PushToken;
import com.evrolor.linyiapp.invokenative.ShowAd;
import com.evrolor.linyiapp.invokenative.ShowBanner;
import com.facebook.react.ReactActivity;

/**
 * Main screen: hosts React Native and hands itself to the modules that keep an activity.
 */
public class MainActivity extends ReactActivity {
    public static Activity activity;
    public static String pushToken = "";

    @Override
    protected String getMainComponentName() {
        return "linyiapp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        GetDeviceInfo.init(this);
        PushToken.init(this);
        ShowAd.init(this);
        ShowBanner.init(this);
        ADManager.preInitAD(this);
    }
}
