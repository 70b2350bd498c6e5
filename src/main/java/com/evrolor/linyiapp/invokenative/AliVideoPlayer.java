/*
 * Exposes a native video player view to React Native as "AliVideoPlayer". createViewInstance
 * creates the player and stores it in the static PlayerManager.aliPlayer, which ChangeVideoState
 * later drives and clears. initData reads the JS props and starts playback either by video id or
 * by URL, then keeps the screen on.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.player.PlayerManager;
import com.evrolor.linyiapp.player.widget.AliyunVodPlayerView;

public class AliVideoPlayer extends ViewGroupManager<AliyunVodPlayerView> {
    private RCTEventEmitter mEventEmitter;
    private ThemedReactContext mContext;
    private static Activity activity;

    public static void init(Activity a){
        activity  = a;

    }

    @Override
    public AliyunVodPlayerView createViewInstance(ThemedReactContext context){
        activity = context.getCurrentActivity();
        mContext = context;
        mEventEmitter = context.getJSModule(RCTEventEmitter.class);
        // The static slot holds only the most recently created player, and a second view replaces
        // the reference to the first.
        PlayerManager.aliPlayer = new AliyunVodPlayerView(context);
        return  PlayerManager.aliPlayer;
    }

    /**
     * 接受reactnative传来的参数
     * @param playerView
     * @param data
     */
    @ReactProp(name = "initData")
    public void initData(AliyunVodPlayerView playerView, ReadableMap data){
        try {
            // isLive is true only for the exact string "1". Any exception thrown while reading the
            // props is printed by the catch below, and nothing after the failing line runs.
            boolean isLive = data.getString("isLive").equals("1");
            String url = data.getString("url");
            String title = data.getString("title");
            String coverUrl = data.getString("coverUrl");
            String videoId = data.getString("videoId");

            String accountId = data.getString("accountId");
            String cityId = data.getString("cityId");
            String channelId = data.getString("channelId");
            String clietId = data.getString("clientId");

            String cAVId = data.getString("cAVId");

            // A video id longer than five characters selects id-based playback with the account,
            // city, channel and client values and cAVId, and that path always passes false for the
            // live flag. Otherwise url is used; for example, a null or empty videoId plays url
            // with the isLive flag.
            if (videoId != null && videoId.length() > 5) {
                PlayerManager.aliPlayer.initVideoByVideoId(videoId, title, coverUrl, false, accountId, cityId, channelId, clietId, cAVId);
            } else {
                PlayerManager.aliPlayer.initVideoByUrl(url, title, coverUrl,isLive);
            }
            MainActivity.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public String getName(){
        return "AliVideoPlayer";
    }


}
