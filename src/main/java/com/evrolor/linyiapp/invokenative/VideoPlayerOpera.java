/*
 * Gives JavaScript play, pause, remove, rotate and seek controls over native video players, each
 * one addressed by an instance id. Every method posts one VideoPlayerManager call onto the main
 * looper and returns without a result. Since every post uses zero delay on the same looper, the
 * calls run in the order JavaScript sent them, so for example a play followed by a seek runs in
 * that order.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.player.VideoPlayerManager;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VideoPlayerOpera extends ReactContextBaseJavaModule {

    /**
     * One static handler shared by all instances, so calls from every player land in the same
     * main-thread queue.
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    public VideoPlayerOpera(@Nonnull ReactApplicationContext reactContext) {
		super(reactContext);
	}
	@Nonnull
	@Override
	public String getName() {
		return "VideoPlayerOpera";
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {
		return super.getConstants();
	}

	private static void runOnMainThread(Runnable runnable) {
		// Posting with zero delay keeps the calls in first-in first-out order and moves player
		// work off the bridge thread.
		mSDKHandler.postDelayed(runnable, 0);
	}


    /**
     * 播放播放器
     */
	@ReactMethod
	public  void  playPlayer(final String instId) throws Exception{

		runOnMainThread(new Runnable() {
			@Override
			public void run() {
                 // The instance id is passed through as given; this module does not check it, so
                 // an unknown id is left to VideoPlayerManager to handle.
                 VideoPlayerManager.videoPlay(instId);

			}
		});
	}

    /**
     *  暂停播放器
     */
    @ReactMethod
    public  void  pausePlayer(final String instId) throws Exception{

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VideoPlayerManager.videoPause(instId);

            }
        });
    }

    /**
     * 移除播放器 及视频
     */
    @ReactMethod
    public  void  removePlayer(final String instId) throws Exception{

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // After removal, later calls that use the same instId reach VideoPlayerManager for
                // an instance that has already been destroyed.
                VideoPlayerManager.videoDestroy(instId);
            }
        });
    }

    /**
     *  旋转视频画面
     */
    @ReactMethod
    public  void  setRotateMode(final String instId,final int rotate) throws Exception{

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The rotation arrives as an int from JavaScript and is handed over unchanged,
                // with no range check here.
                VideoPlayerManager.setRotateMode(instId,rotate);

            }
        });
    }

    /**
     *  从 position 开始播放视频
     */
    @ReactMethod
    public  void  seekToTime(final String instId,final double position) throws Exception{

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The position stays a double, in whatever unit VideoPlayerManager expects, and is
                // not rounded or validated here.
                VideoPlayerManager.seekToTime(instId,position);

            }
        });
    }






}
