package com.evrolor.linyiapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Starts the app under Robolectric as a phone would, playing only the hosts' part: the stand-in
 * server, the user who grants the launch permissions, and the main looper. It follows the screens
 * from StartActivity to MainActivity and prints them, what the server was asked, the JS bundle
 * and the modules the React Native host created. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppServer server = AppRun.startServer();
        AppRun.grant(AppRun.LAUNCH_PERMISSIONS);
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            final Activity current = screen;
            long end = System.currentTimeMillis() + 20_000;
            while (shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                AppRun.idleFor(100);
                Thread.sleep(10);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                System.out.println("stays on " + current.getClass().getSimpleName());
                return;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen: MainActivity");
        for (AppServer.Request request : server.requests) {
            System.out.println("server asked: " + request.method + " " + request.path + " " + request.params);
        }
        System.out.println("JS bundle: " + ((MainActivity) screen).getReactInstanceManager().getJSBundleFile());
        System.out.println("modules: " + AppRun.reactContext((MainActivity) screen).getNativeModules().keySet());
        server.stop();
    }
}
