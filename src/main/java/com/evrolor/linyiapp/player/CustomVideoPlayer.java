/*
 * Wraps one native video player in a React Native view and reports its lifecycle to JavaScript as
 * events tagged with instId. initData must run first: it builds the player, wires its listeners
 * and the SurfaceView callbacks, and registers this view with VideoPlayerManager. It then applies
 * buffer and cache settings and prepares either a plain URL or a vid source whose STS credentials
 * come from a server request. Commands routed by id through VideoPlayerManager then reach the
 * play, pause, seek, stop, reset, release and rotate methods, all of which need the player
 * created. Player events become string state codes: 1 buffering begins, 2 buffering ends, 3 error,
 * 4 first frame, 5 prepared with duration, 6 position.
 */
package com.evrolor.linyiapp.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ad.util.httputil.HttpCallbackListener;
import com.evrolor.linyiapp.invokenative.EventVideoPlayerState;
import com.evrolor.linyiapp.server.ServerRequest;

public class CustomVideoPlayer extends RelativeLayout {
    /**
     * Rendering target; the player draws to its holder only while the surface exists, as wired in
     * createPlayer.
     */
    public SurfaceView playerView;

    /**
     * Null until initData calls createPlayer; every public player method dereferences it.
     */
    public AliPlayer aliyunVodPlayer;

    /**
     * Becomes true in onPrepared, once the source has loaded.
     */
    public boolean isPrepare; //播放器初始化
    /**
     * Copied into every event so JS can tell players apart; assigned in initData before any source
     * is prepared.
     */
    public String instId;
    /**
     * Only adds the SurfaceView; the player isn't created here, so initData must run before any
     * player method.
     */
    public CustomVideoPlayer(Context context) {
        super(context);

        playerView = new SurfaceView(context);
        addView(playerView);
        isPrepare = false;
    }

    /**
     * Creates the player and attaches its listeners; must run before any config or source is set,
     * and each call replaces aliyunVodPlayer with a fresh instance.
     */
    private void createPlayer(){
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext());

        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                //播放完成后响应
            }
        });
        // Errors raised by the player become state 3, the same code initVideoByVideoId sends when
        // credentials can't be fetched.
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                //播放错误响应
                WritableMap params = new WritableNativeMap();
                params.putString("state","3");
                params.putString("instId",instId);
                EventVideoPlayerState.sendOption(params);

            }
        });
        // Marks isPrepare and reports state 5 with the media duration, turned into a string by
        // concatenation.
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //播放器初始化成功响应
                isPrepare = true;
                // Media info is read here because the duration is only known once the source has
                // been prepared.
                MediaInfo mediaInfo = aliyunVodPlayer.getMediaInfo();

                WritableMap params = new WritableNativeMap();
                params.putString("state","5");
                params.putString("instId",instId);
                params.putString("duration",mediaInfo.getDuration()+"");

                EventVideoPlayerState.sendOption(params);
            }
        });
        aliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {
                //视频分辨率大小变化回调
            }
        });
        // The first rendered frame is reported as state 4.
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                //视频渲染成功（视频第一帧开始展示）


                WritableMap params = new WritableNativeMap();
                params.putString("state","4");
                params.putString("instId",instId);
                EventVideoPlayerState.sendOption(params);


            }
        });
        // Only CurrentPosition info is forwarded, as state 6 with the extra value as position;
        // other info codes are dropped.
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                //播放信息回调，type类型见InfoBean

                if(infoBean.getCode() == InfoCode.CurrentPosition){
                    WritableMap params = new WritableNativeMap();
                    params.putString("state","6");
                    params.putString("instId",instId);
                    params.putString("position",infoBean.getExtraValue()+"");
                    EventVideoPlayerState.sendOption(params);


                }
            }
        });
        // Buffering start and end are reported as states 1 and 2; progress updates are not
        // forwarded.
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                //缓冲开始

                WritableMap params = new WritableNativeMap();
                params.putString("state","1");
                params.putString("instId",instId);
                EventVideoPlayerState.sendOption(params);

            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                WritableMap params = new WritableNativeMap();
                params.putString("state","2");
                params.putString("instId",instId);
                EventVideoPlayerState.sendOption(params);
            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                //视频拖拽完成

            }
        });
        aliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleShow(long index, String data) {
                //字幕显示

            }

            @Override
            public void onSubtitleHide(long index) {
                //字幕隐藏

            }
        });
        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                //音/视频切换成功

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                //音/视频切换失败

            }
        });
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                //播放器状态改变回调

            }
        });
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                //视频截图时、截图保存时回调

            }
        });

        // Ties the player's output to the surface's lifetime: the display is set when the surface
        // appears, redrawn on size change and cleared on destroy, so the player stops drawing to a
        // destroyed surface.
        playerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //设置显示
                aliyunVodPlayer.setDisplay(holder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //通知播放器视图大小改变，视图会自动进行画面缩放、
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //清理显示

                aliyunVodPlayer.setDisplay(null);
            }
        });
    }

    /**
     * Reads instId, url, isLoop, isAutoPlay and videoId, plus accountId on the vid path. The
     * player must exist before loop, autoplay and config are set, and registration happens before
     * either source is prepared.
     */
    public void initData(ReadableMap map){
        createPlayer();
        String instId = map.getString("instId");
        String playUrl = map.getString("url");
        // ReadableMap.getBoolean has no default, so isLoop and isAutoPlay must both be present in
        // the map.
        boolean isLooping  = map.getBoolean("isLoop");
        boolean isAutoPlay = map.getBoolean("isAutoPlay");
        String videoId = map.getString("videoId");

        aliyunVodPlayer.setLoop(isLooping);
        aliyunVodPlayer.setAutoPlay(isAutoPlay);

        // If instId is already taken, the manager keeps the older player; this one is still
        // created and prepared but can't be reached by id.
        VideoPlayerManager.addVideo(instId,this);
        this.instId =instId;

        // Config is read, edited and written back, so fields not set here keep the player's
        // defaults.
        PlayerConfig config = aliyunVodPlayer.getConfig();
        config.mMaxDelayTime = 5000;
        config.mMaxBufferDuration = 50000;
        config.mHighBufferDuration = 3000;
        config.mStartBufferDuration = 500;
        aliyunVodPlayer.setConfig(config);

        // Cache files go under the app cache dir in imagesFile/, which needs MainActivity.activity
        // to be set when this runs.
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 500;

        //缓存目录的location
        cacheConfig.mDir = MainActivity.activity.getCacheDir().getAbsolutePath()+"/imagesFile/";
        //设置缓存大小，单位mb
        cacheConfig.mMaxSizeMB = 300;
        // Applied before any source is set, so the first prepare already uses the cache.
        aliyunVodPlayer.setCacheConfig(cacheConfig);

        // Ids longer than 5 characters go through STS auth, and only then is accountId read; a
        // shorter or null id, for example "abc", plays url instead.
        if(videoId != null && videoId.length() >5){
            double userId = map.getDouble("accountId");

            this.initVideoByVideoId(videoId,userId);
        }else {
            this.initByUrl(playUrl);

        }
    }


    /**
     * Sets the source and prepares at once; the outcome is reported through onPrepared or onError.
     */
    private void initByUrl(String url){
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
    }

    /**
     * Fetches temporary STS credentials for the account, then sets the source and prepares.
     * accountId is cast to long, so 42.7 becomes 42. If the request fails, or the response is null,
     * lacks "success" or reports failure, nothing is prepared and JS gets the error state 3.
     */
    public void initVideoByVideoId(String videoId , double accountId){
        // The vid source is only filled in after credentials arrive, so the player has no source
        // until then.
        VidSts vidAuth = new VidSts();
        vidAuth.setVid(videoId);
        ServerRequest.getVideoParam((long)accountId, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Expects a success flag and a result object holding AccessKeyId, AccessKeySecret
                // and SecurityToken.
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject != null && jsonObject.containsKey("success")) {
                    if(jsonObject.getBoolean("success")){
                        String accessKeySecret = jsonObject.getJSONObject("result").getString("AccessKeySecret");
                        String accessKeyId = jsonObject.getJSONObject("result").getString("AccessKeyId");
                        jsonObject.getJSONObject("result").getString("Expiration");
                        String securityToken =  jsonObject.getJSONObject("result").getString("SecurityToken");
                        vidAuth.setAccessKeyId(accessKeyId);
                        vidAuth.setAccessKeySecret(accessKeySecret);
                        vidAuth.setSecurityToken(securityToken);
                        // The region is fixed here rather than taken from the response.
                        vidAuth.setRegion("cn-shanghai");
                        aliyunVodPlayer.setDataSource(vidAuth);
                        aliyunVodPlayer.prepare();
                        // Returning skips the onError call below, which every other branch
                        // reaches.
                        return;
                    }

                }
                onError(null);
            }

            // Without credentials the player can't prepare: JS gets the error state, as from the player.
            @Override
            public void onError(Exception e) {
                WritableMap params = new WritableNativeMap();
                params.putString("state","3");
                params.putString("instId",instId);
                EventVideoPlayerState.sendOption(params);
            }
        });
    }

    /**
     * Playback commands pass straight to the player; VideoPlayerManager calls them by instId.
     */
    public void videoPlay(){
        aliyunVodPlayer.start();
    }
    public void videoPause(){
        aliyunVodPlayer.pause();

    }
    /**
     * Releases the native player; VideoPlayerManager.videoDestroy drops the registration
     * afterwards, but this view keeps its reference.
     */
    public void videoDestroy(){
        aliyunVodPlayer.release();
    }
    public void videoReset(){
        aliyunVodPlayer.reset();
    }
    public void videoStop(){
        aliyunVodPlayer.stop();
    }
    /**
     * The position is truncated to long, so 1500.9 seeks to 1500.
     */
    public void seekTo(double position){
        aliyunVodPlayer.seekTo( (long)position);
    }

    /**
     * Only 0 means no rotation; any other value, 180 or 270 included, rotates by 90.
     */
    public void setRotateMode(int rotate){
        if(rotate == 0){
            aliyunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
        }else {
            aliyunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_90);

        }
    }



}
