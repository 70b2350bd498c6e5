package com.evrolor.linyiapp;

import android.app.Activity;
import android.os.Bundle;

import com.evrolor.linyiapp.ShotVideo.Upload.UploadManager;
import com.evrolor.linyiapp.invokenative.GetDeviceInfo;
import com.evrolor.linyiapp.invokenative.OpenMiniProgram;
import com.evrolor.linyiapp.invokenative.Pay;
import com.evrolor.linyiapp.invokenative.PushToken;
import com.evrolor.linyiapp.player.RNVideoPlayer;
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
        RNVideoPlayer.init(this);
        UploadManager.initSelf(getApplicationContext());
        Pay.init(this);
        OpenMiniProgram.init(this);
    }
}
