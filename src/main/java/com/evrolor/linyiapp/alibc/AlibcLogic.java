package com.evrolor.linyiapp.alibc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evrolor.linyiapp.MainActivity;
import com.facebook.react.bridge.Callback;

/**
 * Taobao: goods pages and sign-in open in the Taobao app when it is installed, else in WebViewActivity.
 */
public class AlibcLogic {
    private static final String LOGIN_URL = "https://login.m.taobao.com/login.htm";

    public void jump(String url, Callback successCallback) {
        open(url.replaceFirst("^https?", "taobao"), url);
        successCallback.invoke();
    }

    public void login() {
        open(LOGIN_URL.replaceFirst("^https?", "taobao"), LOGIN_URL);
    }

    /**
     * Opens appUri (the page in the shop app's own scheme) in the app that handles it, else the web
     * page url in WebViewActivity.
     */
    public static void open(String appUri, String url) {
        Activity activity = MainActivity.activity;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(activity, WebViewActivity.class).putExtra("url", url);
        }
        activity.startActivity(intent);
    }
}
