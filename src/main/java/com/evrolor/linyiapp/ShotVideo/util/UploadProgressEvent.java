/*
 * Static helpers report upload progress to JavaScript as "UploadProgressEvent" events. Each event
 * carries a string "state" field: 1 for start, 2 for one file done, 3 for all done, 4 for an
 * error. Each helper builds a new map and routes it through the private sendEvent, using the
 * context saved when React constructed the module. Until that happens, events are only logged.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class UploadProgressEvent extends ReactContextBaseJavaModule {
	private static String TAG = "UploadProgressEvent";
	/**
	 * Static and shared, so the most recently constructed instance supplies the context for every
	 * helper.
	 */
	private static ReactContext context;

	public UploadProgressEvent(ReactApplicationContext reactContext){
		super(reactContext);
		context = reactContext;
	}
	public static ReactContext getContext(){
		return context;
	}
	@Override
	public String getName() {
		return "UploadProgressEvent";
	}
	/**
	 * 发送上传状态事件
	* */
	private static void sendEvent(ReactContext reactContext,@Nullable WritableMap params){
		if (reactContext == null){
			Log.i(TAG,"reactContext==null");
		}else{
			reactContext.getJSModule(
					DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(
							"UploadProgressEvent",params
			);
		}
	}

	/**
	 * 上传开始
	* */
	public static void sendUploadStart(String instId){
		WritableMap params = new WritableNativeMap();
		params.putString("state","1");
		// instId names the upload concerned; the completion event repeats it so listeners can pair
		// start and finish.
		params.putString("instId",instId);
		sendEvent(getContext(),params);
	}

	/**
	 * 上传完成
	* */
	public static void sendUploadComplete(String instId, String ossUrl,String videoId,long ossId){
		WritableMap params = new WritableNativeMap();
		params.putString("state","2");
		params.putString("instId",instId);
		params.putString("ossUrl",ossUrl);
		params.putString("videoId",videoId);
		// The long is turned into text by concatenation, e.g. 42 becomes "42", so every value in
		// these maps is a string.
		params.putString("ossId",ossId+"");
		sendEvent(getContext(),params);
	}

	/**
	 * 全部上传完成
	* */
	public static void sendUploadAllComplete(){
		WritableMap params = new WritableNativeMap();
		// Carries no instId, so it refers to the whole batch rather than one upload.
		params.putString("state","3");
		sendEvent(getContext(),params);
	}

	/**
	 * 上传异常
	* */
	public static void sendUploadError(String errorMessage){
		WritableMap params = new WritableNativeMap();
		params.putString("state","4");
		// Also carries no instId, so listeners cannot tell which upload failed.
		params.putString("errorMessage",errorMessage);
		sendEvent(getContext(),params);
	}
}
