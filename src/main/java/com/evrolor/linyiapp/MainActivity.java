/*
 * Hosts the React Native root component named "linyiapp" and, on creation, publishes itself in the
 * static activity field and hands itself to each native helper that keeps an activity. It then
 * relays two kinds of answers that arrive here. Permission results go to PermissionsUtils, whose
 * requests are made through this activity. A finished ShotVideoManager recording opens the review
 * screen with the recorded file's path.
 */
package com.evrolor.linyiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrolor.linyiapp.ShotVideo.AliyunRecorder.AliyunVideoRecorder;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.Upload.UploadManager;
import com.evrolor.linyiapp.ShotVideo.ViewVideo.ReviewVideoActivity;
import com.evrolor.linyiapp.ShotVideo.util.PermissionsUtils;
import com.evrolor.linyiapp.ad.util.ADManager;
import com.evrolor.linyiapp.invokenative.GetDeviceInfo;
import com.evrolor.linyiapp.invokenative.OpenMiniProgram;
import com.evrolor.linyiapp.invokenative.Pay;
import com.evrolor.linyiapp.invokenative.PushToken;
import com.evrolor.linyiapp.invokenative.ShowAd;
import com.evrolor.linyiapp.invokenative.ShowBanner;
import com.evrolor.linyiapp.player.RNVideoPlayer;
import com.facebook.react.ReactActivity;

/**
 * Main screen: hosts React Native and hands itself to the modules that keep an activity.
 */
public class MainActivity extends ReactActivity {
    /**
     * Set in onCreate and never cleared here, so it holds the latest MainActivity created;
     * AlibcLogic.open reads it, so onCreate must have run before a shop page is opened.
     */
    public static Activity activity;
    public static String pushToken = "";

    @Override
    protected String getMainComponentName() {
        // React Native starts the JS component registered under this same name, so the two must
        // match.
        return "linyiapp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The React activity is set up by super first; the static field and every init after it
        // receive this same instance.
        super.onCreate(savedInstanceState);
        activity = this;
        GetDeviceInfo.init(this);
        PushToken.init(this);
        Pay.init(this);
        ShowAd.init(this);
        OpenMiniProgram.init(this);
        ShowBanner.init(this);
        RNVideoPlayer.init(this);
        ShotVideoManager.init(this, getApplicationContext(), getPackageName());
        UploadManager.initSelf(getApplicationContext());
        ADManager.preInitAD(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtils asks through this activity, so its answers land here and must be passed
        // on; otherwise a waiting chekPermissions caller would never hear back.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShotVideoManager's recording goes on to its review screen.
        if (requestCode == ShotVideoManager.REQUEST_RECORD && resultCode == RESULT_OK) {
            // outputPath is the file AliyunVideoRecorder chose for the recording just made, passed
            // on as the output_path extra.
            startActivity(new Intent(this, ReviewVideoActivity.class).putExtra("output_path", AliyunVideoRecorder.outputPath));
        }
    }
}
