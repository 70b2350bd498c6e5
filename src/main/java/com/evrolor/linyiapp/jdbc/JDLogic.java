package com.evrolor.linyiapp.jdbc;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.alibc.AlibcLogic;
import com.facebook.react.bridge.Callback;

/**
 * JD: goods pages open in the JD app when it is installed, else in WebViewActivity.
 */
public class JDLogic {

    public void jump(String url, Callback successCallback) {
        JSONObject params = new JSONObject(true);
        params.put("category", "jump");
        params.put("des", "m");
        params.put("url", url);
        AlibcLogic.open("openapp.jdmobile://virtual?params=" + Uri.encode(params.toJSONString()), url);
        successCallback.invoke();
    }
}
