package com.evrolor.linyiapp.ShotVideo.AliyunCrop;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

/**
 * The crop screen's start: the user picks the video to crop, and the pick answers the activity's
 * onActivityResult with requestCode. Cutting it needs the short-video SDK's engine, not rebuilt.
 */
public class AliyunVideoCropActivity {
    public static void startCropForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), requestCode);
    }
}
