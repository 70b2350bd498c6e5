/*
 * Static helper that stores the host activity, context and package name given to init and uses
 * them to open the photo, video recording and video crop screens. init must run first: it sets the
 * shared static fields, builds the two cache folder paths under the app's private data folder and
 * creates those folders. startRecord and startEditorVideo each build an AliyunSnapVideoParam with
 * fixed settings and start their activity for a result. Each skips the launch when FastClickUtil
 * reports a repeated click for that activity. The recorder's filter list comes from initAssetPath,
 * which reads a filter folder under the cache directory.
 */
package com.evrolor.linyiapp.ShotVideo;

import android.content.Context;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ShotVideo.AliyunCrop.AliyunVideoCropActivity;
import com.evrolor.linyiapp.ShotVideo.AliyunRecorder.AliyunVideoRecorder;
import com.evrolor.linyiapp.ShotVideo.AliyunVideoCommon.utils.FastClickUtil;
import com.evrolor.linyiapp.ShotVideo.Photo.PhotoManager;

import java.io.File;

public class ShotVideoManager {
    /**
     * The recording screen returns its result to mainActivity's onActivityResult with this code;
     * the crop screen uses 2002 instead, so the two results can be told apart.
     */
    public static final int REQUEST_RECORD = 2001; // 跳转到录制界面的请求码

    /**
     * Null until init runs, then "/data/data/<package>/mycamera/". The trailing slash lets callers
     * append a file name directly.
     */
    public static String cache_camera;
    public static String cache_video;
    private static Context packageContext;
    private static MainActivity mainActivity;
    private static String packageName;

    /**
     * Must be called before any start method, because they all read mainActivity and
     * packageContext; calling it again replaces the stored references.
     */
    public static void init(MainActivity activity,Context context,String name) {
        mainActivity = activity;
        packageContext = context;
        packageName = name;

        cache_camera = "/data/data/" + packageName + "/mycamera/";
        cache_video = "/data/data/" + packageName + "/video/";

        File cameraImg = new File(cache_camera);
        if (cameraImg.exists()) {
            cameraImg.delete();
        }
        // mkdirs also creates any missing parent folders, and it leaves a folder that is still
        // there unchanged.
        cameraImg.mkdirs();
        File cameraVideo = new File(cache_video);
        if (cameraVideo.exists()) {
            cameraVideo.delete();
        }
        cameraVideo.mkdirs();
    }

    public static void startTakePic() {
        // A new PhotoManager is created on every call and given the stored activity and context.
        PhotoManager photoManager = new PhotoManager();
        photoManager.init(mainActivity,packageContext);
    }

    public static void startRecord() {
        // The filter list is read from disk each time this runs, so filter files added to the
        // folder show up on the next recording.
        AliyunSnapVideoParam mVideoParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)

                .setRatioMode(2)

                .setRecordMode(2)

                // 视频质量
                .setVideoQuality(VideoQuality.HD)

                // 设置视频的编码格式
                .setVideoCodec(VideoCodecs.H264_HARDWARE)

                // GOP的大小
                .setGop(250)

                .setSortMode(0)

                // 视频的最短时长，5秒
                .setMinDuration(5 *1000)

                // 设置最大的时长，此处是30秒
               .setMaxDuration(30 *1000)

                .setNeedClip(true)

                // 录像页面上的摄像头方向配置
                .setCameraType(CameraType.FRONT)

                // 录像闪光灯
                .setFlashType(FlashType.ON)

                // 是否启用美颜
                .setBeautyStatus(true)

                // 设置美颜的等级
                .setBeautyLevel(80)

                // 在这里配置滤镜的素材,返回String数组
                .setFilterList(initAssetPath())

                // 帧率
                .setFrameRate(30)

                // 画面裁剪模式：填充
                .setCropMode(VideoDisplayMode.FILL)
                .build();

        // FastClickUtil is keyed by the activity's simple name, so a quick second tap does not
        // open a second recorder on top of the first.
        if (!FastClickUtil.isFastClickActivity(AliyunVideoRecorder.class.getSimpleName())) {
            AliyunVideoRecorder.startRecordForResult(mainActivity, REQUEST_RECORD, mVideoParam);
        }

    }

    public static void startEditorVideo() {
        AliyunSnapVideoParam mSvideoParam = new AliyunSnapVideoParam.Builder()

                // 设置视频的帧率
                .setFrameRate(30)
                // GOP的大小
                .setGop(250)

                // 画面裁剪模式：填充
                .setCropMode(VideoDisplayMode.FILL)

                // 视频质量
                .setVideoQuality(VideoQuality.HD)

                // 比例类型
                .setRatioMode(3)

                // 分辨率类型
                .setResolutionMode(3)

                // sortType
                .setSortMode(0)

                .setNeedRecord(false)

                // 设置编码类型
                .setVideoCodec(VideoCodecs.H264_SOFT_FFMPEG)

                // 设置GPU和CPU的生成方式
                .setCropUseGPU(false)
                .build();
        if (!FastClickUtil.isFastClickActivity(AliyunVideoCropActivity.class.getSimpleName())) {
            int REQUEST_EDITOR = 2002; // 跳转到编辑界面的请求码
            AliyunVideoCropActivity.startCropForResult(mainActivity, REQUEST_EDITOR, mSvideoParam);
        }
    }


    /**
     * 滤镜资源，从缓存目录下的filter文件夹加载，
     * 第一项为空表示不使用滤镜
     */
    private static String[] initAssetPath(){
        String folderDir = null;
        // Filters live in an AliyunDemo/filter folder under the app cache directory returned by
        // StorageUtils.
        folderDir = StorageUtils.getCacheDirectory(packageContext).getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;
        File folder = new File(folderDir);
        File filterFileDir = new File(folder, "filter");
        // list() returns null when the folder is missing, and an empty array when it has no
        // entries.
        String[] fileNames = filterFileDir.list();
        String[] assetFilterPathList = new String[0];
        // Example: with files a and b in the folder, the result is {null, ".../filter/a",
        // ".../filter/b"}, which has length 3. A missing or empty folder gives an empty array, not
        // {null}.
        if (fileNames != null && fileNames.length != 0) {
            assetFilterPathList = new String[fileNames.length + 1];
            assetFilterPathList[0] = null;
            for (int i = 0; i < fileNames.length; i++) {
                assetFilterPathList[i + 1] = filterFileDir.getPath() + "/" + fileNames[i];
            }
        }
        return assetFilterPathList;
    }

}
