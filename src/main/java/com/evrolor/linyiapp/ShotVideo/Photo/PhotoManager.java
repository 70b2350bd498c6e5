/*
 * Starts the photo-taking flow: init stores the activity and context, then asks PermissionsUtils
 * for camera, storage-write and audio permissions, passing the callback below. Once they are
 * granted, the callback writes capture settings into Camera2Config's static fields and launches
 * Camera2RecordActivity1 with the stored context. Because the callback uses that context, init
 * must run before it can fire.
 */
package com.evrolor.linyiapp.ShotVideo.Photo;

import android.Manifest;
import android.content.Context;

import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ShotVideo.Photo.camera2library.Camera2Config;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.util.PermissionsUtils;

public class PhotoManager {
    private Context mainContext;
    private MainActivity mainActivity;

    public void init(MainActivity mainActivity,Context context) {
        this.mainContext = context;
        this.mainActivity = mainActivity;

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };

        PermissionsUtils.getInstance().chekPermissions(mainActivity, permissions, permissionsResult);
    }

    /**
     * Built as a field initialiser, so the callback exists before init passes it on;
     * passPermissons reads mainContext, which only init sets.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Photos and videos both go to the shared cache_camera folder, and because these
            // fields are static the values stay set for any later use of Camera2Config.
            String cache_camera = ShotVideoManager.cache_camera;

            //最大限制录制时间
            Camera2Config.RECORD_MAX_TIME = 10;
            //最小限制录制时间
            Camera2Config.RECORD_MIN_TIME = 2;
            //最大显示高度
            Camera2Config.PREVIEW_MAX_HEIGHT = 1000;
            //视频文件保存路径
            Camera2Config.PATH_SAVE_VIDEO = cache_camera;
            //拍照图片保存路径
            Camera2Config.PATH_SAVE_PIC = cache_camera;
            //是否开启拍照功能
            Camera2Config.ENABLE_CAPTURE = true;
            //是否开启录像功能
            Camera2Config.ENABLE_RECORD = false;
            //拍照结束后页面
            Camera2Config.ACTIVITY_AFTER_CAPTURE = ShowPicActivity.class;

            Camera2RecordActivity1.start(mainContext);
        }

        @Override
        public void forbitPermissons() {
        }
    };
}
