/*
 * Tests the video player path. RNVideoPlayer makes a PlayerView whose first child is a
 * CustomVideoPlayer, kept in VideoPlayerManager under the view's instId. initData prepares that
 * player from a url or from a video id, and VideoPlayerOpera controls players by instId. view()
 * feeds initData as React Native would, and states() turns the EventVideoPlayerState events for
 * one instId into a short string to compare. A url's duration comes from the shadowed
 * MediaMetadataRetriever. A video id needs credentials from AppRun.server, so those tests wait on
 * real threads as well as on the main looper.
 */
package com.evrolor.linyiapp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.aliyun.player.IPlayer;
import com.evrolor.linyiapp.AppRun;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.invokenative.VideoPlayerOpera;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Map;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private static final String URL = "https://media.example/clip.mp4";
    private MainActivity main;
    private ReactApplicationContext context;
    private RNVideoPlayer manager;

    @Before
    public void setUp() throws Exception {
        main = AppRun.startMain();
        context = AppRun.reactContext(main);
        manager = AppRun.module(context, "RNVideoPlayer");
        // 12000 is registered as URL's duration; it shows up as 5=12000 below.
        ShadowMediaMetadataRetriever.addMetadata(URL, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
    }

    /** A view made and given its initData as React Native does. */
    private PlayerView view(String instId, String videoId, String url, boolean autoPlay, double accountId) {
        PlayerView view = manager.createViewInstance(new ThemedReactContext(context, main));
        WritableNativeMap map = new WritableNativeMap();
        map.putString("instId", instId);
        map.putString("videoId", videoId);
        map.putString("url", url);
        map.putBoolean("isLoop", false);
        map.putBoolean("isAutoPlay", autoPlay);
        // accountId goes in as a double, as JS numbers do.
        map.putDouble("accountId", accountId);
        manager.initData(view, map);
        return view;
    }

    /** The states sent to JS for instId, with =duration and @position. */
    private String states(String instId) {
        // For example, events {state 1}, {state 5, duration 12000} and {state 6, position 0} give
        // "1 5=12000 6@0". Events for other instIds are skipped, and the leading space is trimmed.
        StringBuilder out = new StringBuilder();
        for (Object payload : AppRun.events(context, "EventVideoPlayerState")) {
            Map<?, ?> event = (Map<?, ?>) payload;
            if (instId.equals(event.get("instId"))) {
                out.append(' ').append(event.get("state"));
                out.append(event.containsKey("duration") ? "=" + event.get("duration") : "");
                out.append(event.containsKey("position") ? "@" + event.get("position") : "");
            }
        }
        return out.toString().trim();
    }

    @Test
    public void aUrlIsRegisteredPreparedAndPlayedWithItsStates() {
        PlayerView view = view("url-1", "", URL, true, 0);
        CustomVideoPlayer player = VideoPlayerManager.getVideo("url-1");
        // The player registered under instId is the view's child itself.
        assertSame(view.getChildAt(0), player);
        // Preparing finishes asynchronously, so the looper runs for 100 ms before the checks.
        AppRun.idleFor(100);

        assertTrue(player.isPrepare);
        assertEquals("1 2 5=12000 4 6@0", states("url-1"));
        // Autoplay leaves the underlying player started.
        assertEquals("started", player.aliyunVodPlayer.state);

        // a short id with no url has no address: an error
        CustomVideoPlayer noAddress = (CustomVideoPlayer) view("url-2", "abc", null, true, 0).getChildAt(0);
        AppRun.idleFor(100);
        assertEquals("3", states("url-2"));
        assertFalse(noAddress.isPrepare);
    }

    @Test
    public void aVideoIdIsPreparedWithTheAccountsCredentialsAndARefusalLeavesItUnprepared() throws Exception {
        CustomVideoPlayer refused = (CustomVideoPlayer) view("vid-1", "9f8e7d6c5b", null, false, 0).getChildAt(0);
        // Waits until the last request the server got is the credential request, then gives its
        // answer real time to arrive before idling. The answer for account 0 leaves the player
        // unprepared, with only state 3.
        AppRun.idleUntil(() -> AppRun.server.requests.size() > 0
                && AppRun.server.requests.get(AppRun.server.requests.size() - 1).path.equals("/tcmApi/getOssUploadParam.tcm"));
        Thread.sleep(300);
        AppRun.idleFor(100);
        assertFalse(refused.isPrepare);
        assertEquals("3", states("vid-1"));

        CustomVideoPlayer player = (CustomVideoPlayer) view("vid-2", "9f8e7d6c5b", null, false, 42.7).getChildAt(0);
        AppRun.idleUntil(() -> player.isPrepare);
        // Without autoplay the states stop at 5, and the duration here is 0.
        assertEquals("1 2 5=0", states("vid-2"));
        // The last request is the credential request: sType 2, with 42.7 sent as "42". That is the
        // whole part; rounding would give 43.
        AppServer.Request asked = AppRun.server.requests.get(AppRun.server.requests.size() - 1);
        assertEquals("2", asked.get("sType"));
        assertEquals("42", asked.get("accountId"));
    }

    @Test
    public void aSecondViewWithTheSameIdTakesOverThePlayer() {
        PlayerView first = view("same", "", URL, false, 0);
        CustomVideoPlayer player = VideoPlayerManager.getVideo("same");
        AppRun.idleFor(100);

        // A second view with the same instId takes the registered player away from the first view.
        // No second prepare follows, so the states stay a single sequence.
        PlayerView second = view("same", "", URL, false, 0);
        AppRun.idleFor(100);
        assertSame(player, second.getChildAt(0));
        assertEquals(0, first.getChildCount());
        assertEquals("1 2 5=12000", states("same"));
    }

    @Test
    public void theControlsReachThePlayerOfTheirIdOnly() throws Exception {
        view("ctl", "", URL, false, 0);
        CustomVideoPlayer player = VideoPlayerManager.getVideo("ctl");
        AppRun.idleFor(100);
        VideoPlayerOpera opera = AppRun.module(context, "VideoPlayerOpera");

        // 1500.9 arrives as position 1500, with the fraction dropped.
        opera.seekToTime("ctl", 1500.9);
        opera.playPlayer("ctl");
        // 270 sets ROTATE_90, and further down 0 sets ROTATE_0.
        opera.setRotateMode("ctl", 270);
        // Calls for an id that has no player change nothing here and throw nothing.
        opera.playPlayer("other");
        opera.removePlayer("other");
        AppRun.idleFor(10);
        assertEquals("1 2 5=12000 4 6@1500", states("ctl"));
        assertEquals("started", player.aliyunVodPlayer.state);
        assertEquals(IPlayer.RotateMode.ROTATE_90, player.aliyunVodPlayer.rotateMode);

        opera.pausePlayer("ctl");
        opera.setRotateMode("ctl", 0);
        AppRun.idleFor(10);
        assertEquals("paused", player.aliyunVodPlayer.state);
        assertEquals(IPlayer.RotateMode.ROTATE_0, player.aliyunVodPlayer.rotateMode);

        // removePlayer releases the player and drops it from the registry, so a new view with the
        // same id gets a new player.
        opera.removePlayer("ctl");
        AppRun.idleFor(10);
        assertEquals("released", player.aliyunVodPlayer.state);
        assertNull(VideoPlayerManager.getVideo("ctl"));
        view("ctl", "", URL, false, 0);
        assertNotSame(player, VideoPlayerManager.getVideo("ctl"));
    }
}
