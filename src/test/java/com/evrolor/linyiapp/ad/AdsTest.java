/*
 * Exercises ads on the main screen reached by the launch route: ShowBanner views loaded with the
 * options JS sends, full-screen ads through ShowAd.showAd, and the ads the main screen loads ahead
 * of time. startMain rewrites every ADConfig the server hands out, either making it unique to the
 * test with run or emptying it, then opens the main screen. load and show call the modules, and
 * adIn finds the ad's view. Results are read back from the server's adShows log through logged,
 * and from AdEventEmitter events through adEvents, where operation 1 marks no ad ready and 2 an ad
 * the user closed.
 */
package com.evrolor.linyiapp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.AppRun;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ad.util.ADManager;
import com.evrolor.linyiapp.invokenative.ShowAd;
import com.evrolor.linyiapp.invokenative.ShowBanner;
import com.evrolor.linyiapp.invokenative.ad.ADLayout;
import com.evrolor.linyiapp.server.ServerRequest;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

/** Banner and feed ads in a ShowBanner view, full-screen ads of ShowAd, and their preloading. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity main;
    private ReactApplicationContext context;
    private ShowBanner banner;
    /** Ad pools outlive a test while their loads do not: each test's configs are new to them. */
    private final String run = "-" + System.nanoTime();

    /** The main screen by the launch route, after the server's ad configs are changed by config. */
    private void startMain(UnaryOperator<String> config) throws Exception {
        // Without openScreenADId, the launch intent leads straight to MainActivity.
        AppRun.startServer().data.remove("openScreenADId");
        // Each ad type's ADConfig is replaced by what config returns; an empty string leaves no ad
        // to load.
        for (Object type : AppRun.server.data.getJSONArray("platformAdTypes")) {
            ((JSONObject) type).put("ADConfig", config.apply(((JSONObject) type).getString("ADConfig")));
        }
        // The field is static and outlives a test, so it is cleared before launching.
        ServerRequest.openScreen = null;
        // The activity is started with the launch intent, so it begins as the route would leave
        // it.
        main = Robolectric.buildActivity(MainActivity.class, AppRun.launch()).setup().get();
        context = AppRun.reactContext(main);
        banner = AppRun.module(context, "ShowBanner");
    }

    /** A ShowBanner view given loadAd as JS does: aAId is 1000 + aDId, instId "i" + aDId. */
    private ADLayout load(long aDId) {
        // A new view per call; the themed context joins the React context with the activity.
        ADLayout view = banner.createViewInstance(new ThemedReactContext(context, main));
        WritableNativeMap options = new WritableNativeMap();
        options.putString("articleId", "7");
        options.putString("aAId", "" + (1000 + aDId));
        options.putString("aDId", "" + aDId);
        options.putString("instId", "i" + aDId);
        options.putString("width", "300");
        options.putString("height", "100");
        options.putString("accountId", "42");
        options.putString("LBSX", "118.5");
        options.putString("LBSY", "35.25");
        banner.loadAd(view, options);
        return view;
    }

    /** The ad's own (blank) view inside the layout, or null. */
    private static View adIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Descends into child groups; an empty group yields null and the search moves on, so
            // the first leaf view found is taken as the ad.
            View ad = child instanceof ViewGroup ? adIn((ViewGroup) child) : child;
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /** ShowAd.showAd as JS calls it; answers what its callback got. */
    private boolean show(long aDId) throws Exception {
        // A one-element array lets the lambda set the answer; null means the callback has not run
        // yet.
        Object[] answer = new Object[1];
        // The arguments follow the JS call: article 7, aAId 1000 + aDId, aDId, account 42, and the
        // same coordinates that load passes.
        AppRun.<ShowAd>module(context, "ShowAd").showAd(7, 1000 + aDId, aDId, 42, 118.5, 35.25, 0, args -> answer[0] = args[0]);
        AppRun.idleUntil(() -> answer[0] != null);
        return (Boolean) answer[0];
    }

    private static Set<String> logged(String field) {
        Set<String> values = new HashSet<>();
        // Read under the list's own lock, so a show logged meanwhile cannot break the iteration.
        synchronized (AppRun.server.adShows) {
            for (Map<String, String> show : AppRun.server.adShows) {
                values.add(show.get(field));
            }
        }
        return values;
    }

    /** The events AdEventEmitter sent with that operation, as "instId". */
    private Set<Object> adEvents(int operation) {
        Set<Object> instIds = new HashSet<>();
        for (Object event : AppRun.events(context, "AdEventEmitter")) {
            // operation is boxed to an Integer, so only events whose operation is an equal Integer
            // match.
            if (((Map<?, ?>) event).get("operation").equals(operation)) {
                instIds.add(((Map<?, ?>) event).get("instId"));
            }
        }
        return instIds;
    }

    private static Set<Object> setOf(Object... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void bannerAndFeedAdsOfBothPlatformsShowInTheirViewAndLogTheShow() throws Exception {
        startMain(config -> config + run);
        for (long aDId : new long[] {104, 105, 204, 205}) {
            ADLayout view = load(aDId);
            AppRun.idleUntil(() -> adIn(view) != null);
            if (aDId == 104) {
                // The ad's first child takes the width and height given in the options, 300 by
                // 100.
                assertEquals(300, view.getChildAt(0).getLayoutParams().width);
                assertEquals(100, view.getChildAt(0).getLayoutParams().height);
            }
        }
        // Each of the four shows is logged with aAId 1000 + aDId and the load's other options.
        AppRun.idleUntil(() -> AppRun.server.adShows.size() == 4);
        assertEquals(setOf("1104", "1105", "1204", "1205"), logged("aAId"));
        assertEquals(setOf("7"), logged("articleId"));
        assertEquals(setOf("42"), logged("accountId"));
        assertEquals(setOf("118.5"), logged("LBSX"));
        assertEquals(setOf("35.25"), logged("LBSY"));
        // An ad that shows sends no AdEventEmitter event.
        assertTrue(AppRun.events(context, "AdEventEmitter").isEmpty());
    }

    @Test
    public void withNoAdReadyTheViewStaysEmptyAndJsIsToldOperation1() throws Exception {
        // With every ADConfig empty, no platform has an ad to give.
        startMain(config -> "");
        for (long aDId : new long[] {104, 105, 204, 205}) {
            ADLayout view = load(aDId);
            AppRun.idleFor(100);
            assertNull(adIn(view));
        }
        // Each view's instId is reported once with operation 1.
        assertEquals(setOf("i104", "i105", "i204", "i205"), adEvents(1));
    }

    @Test
    public void aTencentBannerOrFeedAdClosedByTheUserTellsJsOperation2() throws Exception {
        startMain(config -> config + run);
        for (long aDId : new long[] {104, 105}) {
            ADLayout view = load(aDId);
            AppRun.idleUntil(() -> adIn(view) != null);
            // A click on the ad's view counts as the user closing it.
            adIn(view).performClick();
        }
        assertEquals(setOf("i104", "i105"), adEvents(2));
        assertTrue(adEvents(1).isEmpty());
    }

    @Test
    public void fullScreenAdsShowLogTheShowAndAnswerWhetherOneWasPreloaded() throws Exception {
        startMain(config -> config + run);
        long[] ids = {102, 103, 202, 203, 206};
        // 103 is the one id not loaded ahead, so its call answers false even though a dialog still
        // shows.
        boolean[] preloaded = {true, false, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            // Kept for an identity check, so each round waits for a new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            assertEquals("ad " + ids[i], preloaded[i], show(ids[i]));
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            // Cancelling closes the ad before the next id is shown.
            ShadowDialog.getLatestDialog().cancel();
        }
        // An unknown id answers false.
        assertEquals(false, show(999));
        AppRun.idleUntil(() -> logged("aAId").containsAll(setOf("1102", "1103", "1202", "1203", "1206")));
        // Gives any repeated log time to arrive before counting.
        Thread.sleep(200);
        // Five logs for five shows: the unknown id logs nothing, and no show is logged twice.
        assertEquals("each show is logged once", ids.length, AppRun.server.adShows.size());
    }

    @Test
    public void destroyRemovesAFeedAdFromItsView() throws Exception {
        startMain(config -> config + run);
        for (long aDId : new long[] {105, 205}) {
            ADLayout view = load(aDId);
            // 105 and 205 show at once, because the main screen had already loaded them.
            assertNotNull(adIn(view));
            AppRun.idleFor(100);
            ADLayout again = load(aDId);
            assertNotNull(adIn(again));
            assertEquals("a new view with the same instId releases the earlier ad", 0, view.getChildCount());
            Object[] answer = new Object[1];
            AppRun.<ShowAd>module(context, "ShowAd").destroy("i" + aDId, args -> answer[0] = args[0]);
            // destroy answers true and empties the view that held the ad.
            assertEquals(true, answer[0]);
            assertEquals(0, again.getChildCount());
        }
    }

    @Test
    public void anInstalledAppIsFoundAndAMissingOneIsNotStarted() throws Exception {
        startMain(config -> config + run);
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.taobao.taobao";
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        // A package record is enough for the lookup by package name.
        shadowOf(main.getPackageManager()).installPackage(shop);
        assertTrue(ADManager.isAppInstalled(main, "com.taobao.taobao"));
        assertFalse(ADManager.isAppInstalled(main, "com.jingdong.app.mall"));
        ADManager.launchApp(main, "com.jingdong.app.mall");
        // Launching a missing app starts nothing rather than failing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMainScreenPreloadsTheServersAdsAndAClosedVideoLoadsTheNext() throws Exception {
        startMain(config -> config + run);
        assertNotNull(adIn(load(105)));
        assertNotNull(adIn(load(205)));
        for (long aDId : new long[] {102, 202, 203, 206}) {
            assertTrue("ad " + aDId, show(aDId));
        }
        assertEquals("a video plays once, until it is closed", false, show(206));
        ShadowDialog.getLatestDialog().cancel();
        AppRun.idleFor(100);
        // After the close and a short idle, the next video has loaded and the show answers true
        // again.
        assertTrue(show(206));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without an active network, the reload that follows the close cannot succeed.
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().cancel();
        AppRun.idleFor(100);
        // The network is back before the next show, but no video has been loaded yet.
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("every reload failed", false, show(206));
        AppRun.idleFor(100);
        assertTrue("the show loaded the next", show(206));
    }
}
