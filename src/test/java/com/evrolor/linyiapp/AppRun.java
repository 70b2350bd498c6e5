package com.evrolor.linyiapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.evrolor.linyiapp.server.ServerRequest;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Plays the hosts' part in tests: the app's server (the stand-in, a new one for each call of
 * startServer), the user who grants permissions, and the system that runs the main looper.
 */
public final class AppRun {
    public static final String[] LAUNCH_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static AppServer server;

    /** A new stand-in server with the data it ships with; Config points at it. */
    public static AppServer startServer() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new AppServer();
        Config.serverUrl = server.url();
        Config.serverUpdateState = Config.serverUrl + "/tcmApi/getServerState.tcm";
        return server;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main looper, without moving its clock, until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches StartActivity with the launch permissions granted; answers the screen it opens next. */
    public static Intent launch() {
        grant(LAUNCH_PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    /** The main screen, reached by the launch route when the server sets no open-screen ad. */
    public static MainActivity startMain() throws IOException {
        startServer();
        server.data.remove("openScreenADId");
        ServerRequest.openScreen = null;
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    /** The host's context, shared by the modules and views of the main screen. */
    public static ReactApplicationContext reactContext(MainActivity main) {
        return main.getReactInstanceManager().getCurrentReactContext();
    }

    /** The module or view manager the host created under that name, as JS finds it. */
    @SuppressWarnings("unchecked")
    public static <T> T module(ReactApplicationContext context, String name) {
        Object found = context.getNativeModule(name);
        return (T) (found != null ? found : context.getViewManager(name));
    }

    /** The payloads of the events sent to JS under that name, in order. */
    public static List<Object> events(ReactContext context, String name) {
        List<Object> payloads = new ArrayList<>();
        synchronized (context.getEmittedEvents()) {
            for (ReactContext.JSEvent event : context.getEmittedEvents()) {
                if (event.name.equals(name)) {
                    payloads.add(event.payload);
                }
            }
        }
        return payloads;
    }
}
