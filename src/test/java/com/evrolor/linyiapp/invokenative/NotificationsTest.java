/*
 * Tests the push path from broadcast to JavaScript. push() sends the app a broadcast the way the
 * push service would, then runs the main looper so the receiver has handled it before push()
 * returns. Until JS first asks, notifications are held in the static MessageReceiver.pushMessages.
 * getNotifications hands them over once, and later ones go straight to JS as onNotification
 * events. setUp resets that static state because it outlives a test.
 */
package com.evrolor.linyiapp.invokenative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrolor.linyiapp.AppRun;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.messagePush.MessageReceiver;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private ReactApplicationContext context;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh process: nothing buffered, JS not ready.
        MessageReceiver.isRnInit = false;
        MessageReceiver.pushMessages = new ArrayList<>();
        MainActivity main = AppRun.startMain();
        context = AppRun.reactContext(main);
    }

    /** The push service's broadcast to the app. */
    private static void push(String action, String... extras) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast within this app.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Extras come as name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> message(String title, String summary, String extras) {
        return Map.of("title", title, "summary", summary, "extras", extras);
    }

    @Test
    public void notificationsWaitForJsThenGoStraightToIt() throws Exception {
        push(MessageReceiver.ACTION_NOTIFICATION, "title", "停水通知", "summary", "明日停水", "extras", "{\"page\":\"notice\"}");
        push(MessageReceiver.ACTION_NOTIFICATION, "title", "活动", "summary", "周末活动", "extras", "{}");
        // Held, not sent: no event has been sent yet.
        assertEquals(List.of(), AppRun.events(context, "onNotification"));

        GetNotifications module = AppRun.module(context, "GetNotifications");
        module.getNotifications(args -> answers.add(args[0]));
        // The second call answers an empty list, so the first call took everything that was held.
        module.getNotifications(args -> answers.add(args[0]));
        assertEquals(List.of(List.of(message("停水通知", "明日停水", "{\"page\":\"notice\"}"), message("活动", "周末活动", "{}")), List.of()), answers);

        push(MessageReceiver.ACTION_NOTIFICATION, "title", "缴费提醒", "summary", "水费已出", "extras", "{}");
        assertEquals(List.of(message("缴费提醒", "水费已出", "{}")), AppRun.events(context, "onNotification"));
        // Once JS has asked, a new notification is sent as an event and is not held.
        assertEquals(List.of(), MessageReceiver.pushMessages);
    }

    @Test
    public void pushTokenAnswersTheRegisteredToken() throws Exception {
        push(MessageReceiver.ACTION_REGISTRATION, "token", "Ag7Yx2-device-token");
        AppRun.<PushToken>module(context, "PushToken").getToken(args -> answers.add(args[0]));
        // Idled so that an answer posted to the main thread arrives before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Ag7Yx2-device-token"), answers);
    }
}
