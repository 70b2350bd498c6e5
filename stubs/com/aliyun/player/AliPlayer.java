// Plain stand-in for the Aliyun player SDK (a renderer, not rebuilt): only the members the app calls.
// It draws nothing; it keeps the state each call names and answers through the app's listeners on
// the main thread, reading the media's duration with the platform's MediaMetadataRetriever.
package com.aliyun.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.util.HashMap;

public class AliPlayer {
    /** What the last call left: idle, prepared, started, paused, stopped, released or error. */
    public String state = "idle";
    public long position;
    public IPlayer.RotateMode rotateMode = IPlayer.RotateMode.ROTATE_0;
    public boolean loop;
    private boolean autoPlay;
    private Object source;
    private int duration;
    private PlayerConfig config = new PlayerConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnRenderingStartListener renderingStartListener;
    private IPlayer.OnInfoListener infoListener;
    private IPlayer.OnLoadingStatusListener loadingStatusListener;

    AliPlayer() {
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnSubtitleDisplayListener(IPlayer.OnSubtitleDisplayListener listener) {
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener listener) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setDataSource(VidSts source) {
        this.source = source;
    }

    /**
     * Answers later on the main thread: loading begins and ends, then prepared with the duration
     * (0 where it cannot be read, as for a video id) and autoplay; or an error for a source with no
     * address or credentials, or one that cannot be opened.
     */
    public void prepare() {
        main.post(() -> {
            boolean url = source instanceof UrlSource;
            VidSts sts = url ? null : (VidSts) source;
            if (url ? TextUtils.isEmpty(((UrlSource) source).getUri()) : sts == null || TextUtils.isEmpty(sts.getVid())
                    || TextUtils.isEmpty(sts.getAccessKeyId()) || TextUtils.isEmpty(sts.getAccessKeySecret())
                    || TextUtils.isEmpty(sts.getSecurityToken())) {
                fail("no address or credentials");
                return;
            }
            loadingStatusListener.onLoadingBegin();
            if (url) {
                try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                    retriever.setDataSource(((UrlSource) source).getUri(), new HashMap<String, String>());
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = ms == null ? 0 : Integer.parseInt(ms);
                } catch (Exception e) {
                    fail(e.toString());
                    return;
                }
            }
            loadingStatusListener.onLoadingEnd();
            state = "prepared";
            preparedListener.onPrepared();
            if (autoPlay) {
                start();
            }
        });
    }

    private void fail(String message) {
        state = "error";
        errorListener.onError(new ErrorInfo(message));
    }

    public MediaInfo getMediaInfo() {
        return new MediaInfo(duration);
    }

    /** From prepared (first frame: rendering start) or paused; reports the position through info. */
    public void start() {
        if (!state.equals("prepared") && !state.equals("paused")) {
            return;
        }
        if (state.equals("prepared")) {
            renderingStartListener.onRenderingStart();
        }
        state = "started";
        infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
    }

    public void pause() {
        if (state.equals("started")) {
            state = "paused";
        }
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void setRotateMode(IPlayer.RotateMode rotateMode) {
        this.rotateMode = rotateMode;
    }

    public void stop() {
        state = "stopped";
    }

    public void reset() {
        state = "idle";
        source = null;
        position = 0;
    }

    public void release() {
        state = "released";
    }
}
