package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.util.FileUtil;

import java.io.File;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FileOpera  extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public FileOpera(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void getFileSize(final String fileUrl,final Callback callback) throws Exception{
        String filePath=fileUrl;
        if(fileUrl.startsWith("file://")){
            filePath=fileUrl.substring(6);
        }
        long fileSize= FileUtil.getFileSize(new File(filePath));
        // Integer division by 1024 truncates, and the result is sent as a string. For example,
        // 5000 gives "4", and anything under 1024 gives "0".
        callback.invoke(""+fileSize/1024);
    }
    @ReactMethod
    public void getIsExits(final String fileUrl,final Callback callback) throws Exception{
        String filePath=fileUrl;
        if(fileUrl.startsWith("file://")){
            filePath=fileUrl.substring(6);
        }
        boolean isExits= FileUtil.isExits(new File(filePath));
        callback.invoke(isExits);
    }

    @Nonnull
    @Override
    public String getName() {
        return "FileOpera";
    }
}
