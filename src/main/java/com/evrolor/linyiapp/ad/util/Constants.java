/*
 * Static identifiers for the WeChat app, the ByteDance and TX ad SDKs, and the splash ad position.
 */
package com.evrolor.linyiapp.ad.util;

/**
 * 常量
 */

public class Constants {
    //微信 AppId
    public static final String WEXAPPID = "YOUR_WECHAT_APP_ID";
    //头条广告AppId
    public static final String ByteDance_APPId = "YOUR_BYTEDANCE_APP_ID";
    public static final String SplashPosID =  "YOUR_SPLASH_POS_ID";

    public static final String TX_APPID = "YOUR_TX_APP_ID";
}
