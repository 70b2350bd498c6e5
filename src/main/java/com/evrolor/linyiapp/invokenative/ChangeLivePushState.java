/*
 * JS-callable module "ChangeLivePushState" that controls the pusher held in the static
 * AliPusherManager.livePushView. start and stop post their work to the main thread. stop destroys
 * the pusher, clears the static reference and drops the keep-screen-on flag. getConfig reads the
 * beauty levels and toggles from SharedPreferenceUtils, plus flash and camera from
 * AliPusherManager, into a LiveConfig and returns it as JSON. setConfig parses the same JSON
 * shape, saves and applies the beauty levels, and only for toggles that differ from the current
 * value calls the pusher and stores the new value. The four control methods do nothing while
 * livePushView is null.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.pusher.AliPusherManager;
import com.evrolor.linyiapp.pusher.SharedPreferenceUtils;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChangeLivePushState extends ReactContextBaseJavaModule {

    /**
     * SDK在主线程中的Handler
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public ChangeLivePushState(@Nonnull ReactApplicationContext reactContext){
        super(reactContext);
    }

    /**
     * Adds no constants of its own beyond the base class.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants(){
        return super.getConstants();
    }

    /**
     * SDK在主线程中的执行方法
     *
     * @param runnable
     */
    private static void runOnMainThread(Runnable runnable) {
        // A zero delay still queues the runnable. It runs after the current main-thread message
        // finishes, even when the caller is already on the main thread, and calls run in the order
        // they were posted.
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void start() throws Exception {
        // The work is posted, so this method returns to JS before the pusher starts.
        ChangeLivePushState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check happens at run time on the main thread, so a stop queued earlier
                // turns this start into a no-op.
                if(AliPusherManager.livePushView != null) {
                    AliPusherManager.livePushView.pushStart();
                }
            }
        });

    }
    @ReactMethod
    public void stop() throws Exception {
        ChangeLivePushState.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(AliPusherManager.livePushView != null) {
                    AliPusherManager.livePushView.pushDestory();
                    // Clearing the static reference makes later start, getConfig and setConfig
                    // calls skip until a new push view is opened. A second stop is harmless
                    // because it sees null.
                    AliPusherManager.livePushView = null;
                    MainActivity.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }
            }
        });

    }

    // 获取配置
    @ReactMethod
    public void getConfig(Callback callback) throws Exception {
        // Runs on the bridge thread rather than being posted. With no pusher, the callback is
        // never invoked and the JS side gets no reply.
        if(AliPusherManager.livePushView != null) {
            LiveConfig config = new LiveConfig();
            AlivcLivePushConfig mAlivcLivePushConfig = AliPusherManager.livePushView.mAlivcLivePushConfig;

            // Numeric levels become strings by concatenation with "", so 40 becomes "40"; every
            // LiveConfig field is a string.
            config.beautyWhite =  SharedPreferenceUtils.getWhiteValue(MainActivity.activity.getApplicationContext()) + "";
            config.beautyBuffing = SharedPreferenceUtils.getBuffing(MainActivity.activity.getApplicationContext()) + "";
            config.beautyRuddy = SharedPreferenceUtils.getRuddy(MainActivity.activity.getApplicationContext()) + "";
            config.beautyCheekPink = SharedPreferenceUtils.getCheekpink(MainActivity.activity.getApplicationContext()) + "";
            config.beautyThinFace = SharedPreferenceUtils.getSlimFace(MainActivity.activity.getApplicationContext()) + "";
            config.beautyShortenFace = SharedPreferenceUtils.getShortenFace(MainActivity.activity.getApplicationContext()) + "";
            config.beautyBigEye = SharedPreferenceUtils.getBigEye(MainActivity.activity.getApplicationContext()) + "";
            // Booleans are encoded as "1" and "0", and setConfig decodes them by comparing with
            // "1".
            config.beautyOn = SharedPreferenceUtils.isBeautyOn(MainActivity.activity.getApplicationContext()) ? "1" : "0";
            config.autoFocus = SharedPreferenceUtils.isAutoFocus(MainActivity.activity.getApplicationContext()) ? "1" : "0";
            config.pushMirror = SharedPreferenceUtils.isPushMirror(MainActivity.activity.getApplicationContext()) ? "1" : "0";
            config.previewMirror = SharedPreferenceUtils.isPreviewMirror(MainActivity.activity.getApplicationContext()) ? "1" : "0";
            config.flash = AliPusherManager.flash ? "1" : "0";
            // camera is passed through unchanged, and setConfig switches the camera whenever the
            // incoming value differs from it.
            config.camera = AliPusherManager.myCamera;

            // fastjson serializes the public fields into a JSON object whose keys are the
            // LiveConfig field names.
            callback.invoke( JSONObject.toJSONString(config));

        }
    }
    @ReactMethod
    public void setConfig(String config) throws Exception {
        if(AliPusherManager.livePushView != null) {
            // Every field must be present in the JSON. Levels go through Integer.parseInt, which
            // throws on null or non-numeric text such as "", and toggles call equals on the field,
            // which throws on null.
            LiveConfig liveConfig = JSONObject.parseObject( config, LiveConfig.class);
            // All seven levels are saved before any is applied to the pusher. A parse failure
            // partway leaves the earlier levels saved but none applied.
            SharedPreferenceUtils.setWhiteValue(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyWhite));
            SharedPreferenceUtils.setBuffing(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyBuffing));
            SharedPreferenceUtils.setRuddy(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyRuddy));
            SharedPreferenceUtils.setCheekPink(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyCheekPink));
            SharedPreferenceUtils.setSlimFace(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyThinFace));
            SharedPreferenceUtils.setShortenFace(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyShortenFace));
            SharedPreferenceUtils.setBigEye(MainActivity.activity.getApplicationContext(), Integer.parseInt(liveConfig.beautyBigEye));

            // 设置美颜属性
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyWhite(Integer.parseInt(liveConfig.beautyWhite));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyBuffing(Integer.parseInt(liveConfig.beautyBuffing));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyRuddy(Integer.parseInt(liveConfig.beautyRuddy));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyBigEye(Integer.parseInt(liveConfig.beautyBigEye));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautySlimFace(Integer.parseInt(liveConfig.beautyThinFace));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyShortenFace(Integer.parseInt(liveConfig.beautyShortenFace));
            AliPusherManager.livePushView.mAlivcLivePusher.setBeautyCheekPink(Integer.parseInt(liveConfig.beautyCheekPink));


            // 切换美颜开关
            boolean isBeautyOn = SharedPreferenceUtils.isBeautyOn(MainActivity.activity.getApplicationContext());
            // The stored state is compared with the request so the SDK is called only on a change;
            // for example, stored on with "1" requested skips the call. An
            // IllegalArgumentException or IllegalStateException from the SDK is printed, and the
            // stored value stays unchanged because the save comes after the call.
            if(isBeautyOn != (liveConfig.beautyOn.equals("1"))) {
                try {
                    boolean beautyOn = liveConfig.beautyOn.equals("1");
                    //调用sdk中切换美颜的方法
                    AliPusherManager.livePushView.mAlivcLivePusher.setBeautyOn(beautyOn);
                    //保存至本地配置
                    SharedPreferenceUtils.setBeautyOn(MainActivity.activity.getApplicationContext(), beautyOn);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // 切换自动对焦开关
            boolean isAutoFocus = SharedPreferenceUtils.isAutoFocus(MainActivity.activity.getApplicationContext());
            // Same compare, apply, then save order, but with no catch. An exception here leaves
            // setConfig, and the remaining toggles are not applied.
            if(isAutoFocus != (liveConfig.autoFocus.equals("1"))) {
                boolean autoFocus = liveConfig.autoFocus.equals("1");
                //调用sdk切换自动对焦
                AliPusherManager.livePushView.mAlivcLivePusher.setAutoFocus(autoFocus);
                //保存至本地配置
                SharedPreferenceUtils.setAutofocus(MainActivity.activity.getApplicationContext(), autoFocus);
            }

            // 切换推流镜像开关
            boolean isPushMirror = SharedPreferenceUtils.isPushMirror(MainActivity.activity.getApplicationContext());
            if(isPushMirror != (liveConfig.pushMirror.equals("1"))) {
                boolean pushMirror = liveConfig.pushMirror.equals("1");
                //调用sdk中切换镜像的接口
                AliPusherManager.livePushView.mAlivcLivePusher.setPushMirror(pushMirror);
                //保存至本地配置
                SharedPreferenceUtils.setPushMirror(MainActivity.activity.getApplicationContext(), pushMirror);
            }

            // 切换预览镜像开关
            boolean isPreviewMirror = SharedPreferenceUtils.isPreviewMirror(MainActivity.activity.getApplicationContext());
            if(isPreviewMirror != (liveConfig.previewMirror.equals("1"))) {
                boolean previewMirror = liveConfig.previewMirror.equals("1");
                //调用sdk中切换镜像的接口
                AliPusherManager.livePushView.mAlivcLivePusher.setPreviewMirror(previewMirror);
                //保存至本地配置
                SharedPreferenceUtils.setPreviewMirror(MainActivity.activity.getApplicationContext(), previewMirror);
            }

            // 闪光灯
            boolean isFlash = AliPusherManager.flash;
            // Flash state lives only in AliPusherManager.flash, not in preferences, so the
            // in-memory value is updated first and then passed to the SDK.
            if(isFlash != (liveConfig.flash.equals("1"))) {
                AliPusherManager.flash = liveConfig.flash.equals("1");
                //更新
                AliPusherManager.livePushView.mAlivcLivePusher.setFlash(AliPusherManager.flash);
            }

            // 摄像头切换
            if(!AliPusherManager.myCamera.equals(liveConfig.camera)) {
                // Any value that differs from the current one triggers exactly one switchCamera
                // call, and the new value is stored before that call.
                AliPusherManager.myCamera = liveConfig.camera;
                if(AliPusherManager.myCamera.equals("1")) {
                    AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
                }else {
                    AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                }
                AliPusherManager.livePushView.mAlivcLivePusher.switchCamera();
            }

        }
    }


    @Nonnull
    @Override
    public String getName(){
        // JS reaches this module under this name.
        return "ChangeLivePushState";
    }
}
