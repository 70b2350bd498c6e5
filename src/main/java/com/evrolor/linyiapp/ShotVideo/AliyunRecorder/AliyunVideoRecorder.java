package com.evrolor.linyiapp.ShotVideo.AliyunRecorder;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.evrolor.linyiapp.ShotVideo.Photo.Camera2RecordActivity1;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.util.PermissionsUtils;

import java.io.File;

/**
 * Records a video through the device's camera app, within the param's longest duration, into
 * ShotVideoManager.cache_video. The camera app answers the activity's onActivityResult with
 * requestCode; the recording is then at outputPath.
 */
public class AliyunVideoRecorder {
    public static String outputPath;

    public static void startRecordForResult(final Activity activity, final int requestCode, final AliyunSnapVideoParam param) {
        // The camera app may only be asked once this app holds the camera permission it declares.
        PermissionsUtils.getInstance().chekPermissions(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                File video = new File(ShotVideoManager.cache_video, System.currentTimeMillis() + ".mp4");
                outputPath = video.getPath();
                activity.startActivityForResult(Camera2RecordActivity1.captureIntent(activity, MediaStore.ACTION_VIDEO_CAPTURE, video)
                        .putExtra(MediaStore.EXTRA_DURATION_LIMIT, param.getMaxDuration() / 1000), requestCode);
            }

            @Override
            public void forbitPermissons() {
            }
        });
    }
}
