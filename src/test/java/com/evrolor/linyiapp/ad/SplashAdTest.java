/*
 * Opens each splash screen from the intent the launch route produces. It checks that the splash
 * shows its ad in splash_container1, logs the show with the server and hands on to MainActivity at
 * the right moment. wentToMain reads only the first started intent and also requires the splash to
 * be finishing. The timing tests idle to just short of each hand-off and then up to it, so a
 * changed delay fails on one side or the other.
 */
package com.evrolor.linyiapp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.evrolor.linyiapp.AppRun;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.R;
import com.evrolor.linyiapp.ad.bytedance.BytedanceSplashActivity;
import com.evrolor.linyiapp.ad.tengxunad.SplashActivity;
import com.evrolor.linyiapp.server.ServerRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        ServerRequest.openScreen = null;
    }

    /** The splash screen the launch route opens, started as the system does with its intent. */
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the same helper opens either splash.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ViewGroup container(Activity splash) {
        return splash.findViewById(R.id.splash_container1);
    }

    /** Whether the first screen the splash opened is the main screen, and the splash closed. */
    private static boolean wentToMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // without an answer the ByteDance splash's own time-out and the SDK's both open it
        shadowOf(splash).clearNextStartedActivities();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) && splash.isFinishing();
    }

    private void showsTheAdAndLogsIt(Activity splash) {
        assertEquals(1, container(splash).getChildCount());
        // The show is logged once, with the aAId that the launch intent carries, 9001.
        AppRun.idleUntil(() -> server.adShows.size() == 1);
        assertEquals("9001", server.adShows.get(0).get("aAId"));
    }

    @Test
    public void byteDanceSplashShowsItsAdLogsItAndGoesOnAtTimeOverOrSkip() throws Exception {
        Intent intent = AppRun.launch();
        Activity splash = open(intent);
        assertEquals(BytedanceSplashActivity.class, splash.getClass());
        showsTheAdAndLogsIt(splash);
        AppRun.idleFor(2500);
        assertNull("the 2 s fallback is off once the ad is there", shadowOf(splash).getNextStartedActivity());
        AppRun.idleFor(500);
        // The hand-off comes at 3000 in all, 500 after the check above.
        assertTrue(wentToMain(splash));

        Activity skipped = open(intent);
        // A click on the ad's view skips it and hands on at once.
        container(skipped).getChildAt(0).performClick();
        assertTrue(wentToMain(skipped));
    }

    @Test
    public void tencentSplashShowsItsAdLogsItAndGoesOnWhenItEnds() throws Exception {
        server.data.put("openScreenADId", 101);
        Activity splash = open(AppRun.launch());
        assertEquals(SplashActivity.class, splash.getClass());
        showsTheAdAndLogsIt(splash);
        AppRun.idleFor(2900);
        // The Tencent ad is still running at 2900; the hand-off comes at 3000.
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppRun.idleFor(100);
        assertTrue(wentToMain(splash));
    }

    @Test
    public void eitherSplashGoesOnToTheMainScreenOnAnErrorOrWithoutAnAnswerInTime() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both open-screen ids are checked in turn, one for each splash.
        for (int openScreen : new int[] {201, 101}) {
            server.data.put("openScreenADId", openScreen);
            Intent intent = AppRun.launch();
            // An empty adCOnfig makes the splash fail at once and go on to the main screen.
            Activity failed = open(new Intent(intent).putExtra("adCOnfig", ""));
            assertTrue(wentToMain(failed));

            NetworkInfo online = network.getActiveNetworkInfo();
            // Offline the ad gets no answer, so the splash waits until 2000 before going on.
            shadowOf(network).setActiveNetworkInfo(null);
            Activity unanswered = open(intent);
            AppRun.idleFor(1900);
            assertNull(shadowOf(unanswered).getNextStartedActivity());
            AppRun.idleFor(100);
            assertTrue(wentToMain(unanswered));
            // No ad view was added to the container.
            assertEquals(0, container(unanswered).getChildCount());
            // The network is restored for the next round.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }
}
