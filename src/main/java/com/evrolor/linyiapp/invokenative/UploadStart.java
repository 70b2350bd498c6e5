/*
 * Lets JavaScript start a video upload by file path. uploadStart posts a call to
 * UploadManager.uploadFile onto the main looper and returns at once. The method takes no callback,
 * so this module itself reports no result or error back to JavaScript.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.ShotVideo.Upload.UploadManager;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UploadStart extends ReactContextBaseJavaModule {

    /**
     * Main-looper handler, so the upload call starts on the UI thread whichever bridge thread
     * invoked uploadStart.
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    public UploadStart(@Nonnull ReactApplicationContext reactContext) {
		super(reactContext);
	}
	@Nonnull
	@Override
	public String getName() {
		return "UploadStart";
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {
		return super.getConstants();
	}

	private static void runOnMainThread(Runnable runnable) {
		mSDKHandler.postDelayed(runnable, 0);
	}


    /**
     * 开始上传视频
     */
	@ReactMethod
	public  void  uploadStart(final String filepath) throws Exception{

		// The path is handed over as given; it is not checked here for null or for whether the
		// file exists.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
			    UploadManager.uploadFile(filepath);
			}
		});
	}








}
