/*
 * Declares the show call and the four event hooks for show, failure, click and close that ADBase
 * implements.
 */
package com.evrolor.linyiapp.ad;

public interface ADBaseInterface{
    /**
     * 展示广告
     *
     * @param configInfo
     */
    void showAD(String configInfo);
    /**
     *广告展示记录日志
     */
    void onADReceiveCall();
    /**
     *广告展示失败
     */
    void onADFailCall();
    /**
     *广告被点击
     */
    void onADClickedCall();
    /**
     *广告被关闭
     */
    void onADClosedCall();
}
