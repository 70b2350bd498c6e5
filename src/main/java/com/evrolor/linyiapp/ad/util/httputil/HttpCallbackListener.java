/*
 * Callback for HttpUtil's async requests. By default onError logs only IOExceptions,
 * ServerException included, and ignores other exceptions.
 */
package com.evrolor.linyiapp.ad.util.httputil;

import android.util.Log;

import java.io.IOException;

public abstract class HttpCallbackListener {
    public abstract void onFinish(String response);

    public void onError(Exception e){
        if (e instanceof IOException){
            Log.e("网络错误",e.getMessage());
        }
    }
}
