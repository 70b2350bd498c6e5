/*
 * Drives the BaiChuanJump React module on a started main screen and checks which activity each
 * call starts. A shop link goes to WebViewActivity with the link as its "url" extra, or, once
 * install has registered an app for the matching scheme, to a VIEW intent that app resolves. The
 * callback records each call's arguments in answers, so its string shows how many calls came back
 * and with what. The authorisation test builds the WebViewActivity from the started intent and
 * steps its WebView through pages with reach, checking that only a URL carrying a code answers the
 * callback and closes the page.
 */
package com.evrolor.linyiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrolor.linyiapp.alibc.WebViewActivity;
import com.evrolor.linyiapp.invokenative.BaiChuanJump;
import com.facebook.react.bridge.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopJumpTest {
    private static final String GOODS = "https://item.example.com/item.htm?id=42";
    private MainActivity main;
    private BaiChuanJump jump;
    private final List<String> answers = new ArrayList<>();
    /**
     * Each call adds Arrays.toString of its arguments, so two calls without arguments read "[[],
     * []]".
     */
    private final Callback cb = args -> answers.add(Arrays.toString(args));

    @Before
    public void setUp() throws Exception {
        main = AppRun.startMain();
        jump = AppRun.module(AppRun.reactContext(main), "BaiChuanJump");
    }

    /** Plays a shop app installed on the phone: its package, opening links of its scheme. */
    private void install(String pkg, String scheme) {
        ComponentName app = new ComponentName(pkg, pkg + ".Browser");
        // Registering the activity together with a VIEW filter for the scheme lets a VIEW intent
        // with that scheme resolve to it in the package manager.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private Intent opened() {
        // Lets posted work run first, then takes the next started intent off the queue, or null
        // when nothing was started.
        AppRun.idleFor(10);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String page(Intent intent) {
        // Fails unless the intent targets WebViewActivity, so a returned url proves no app was
        // chosen.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void taobaoGoodsOpenInTheTaobaoAppWhenInstalledElseInThePage() throws Exception {
        jump.jump(1, GOODS, cb);
        assertEquals(GOODS, page(opened()));
        install("com.taobao.taobao", "taobao");
        jump.jump(1, GOODS, cb);
        Intent app = opened();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("taobao://item.example.com/item.htm?id=42", app.getDataString());
        // The module called back once per jump, with no arguments.
        assertEquals("[[], []]", answers.toString());
    }

    @Test
    public void jdGoodsOpenInTheJdAppWhenInstalledElseInThePage() throws Exception {
        jump.jump(2, GOODS, cb);
        assertEquals(GOODS, page(opened()));
        install("com.jingdong.app.mall", "openapp.jdmobile");
        jump.jump(2, GOODS, cb);
        Uri app = opened().getData();
        // Scheme and host are fixed, and the goods URL travels JSON-encoded in the params query
        // parameter.
        assertEquals("openapp.jdmobile://virtual", app.getScheme() + "://" + app.getHost());
        assertEquals("{\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + GOODS + "\"}", app.getQueryParameter("params"));
        assertEquals("[[], []]", answers.toString());

        jump.jump(3, GOODS, cb);
        // Type 3 starts nothing and does not call back, since answers stays at two entries.
        assertNull(opened());
        assertEquals(2, answers.size());
    }

    @Test
    public void loginTaobaoHandsOnToTaobaosSignIn() throws Exception {
        jump.loginTaobao(cb);
        String login = page(opened());
        install("com.taobao.taobao", "taobao");
        jump.loginTaobao(cb);
        // With the app present, the same sign-in URL is handed on with https replaced by the
        // taobao scheme.
        assertEquals(login.replace("https", "taobao"), opened().getDataString());
    }

    /** Plays the web: the page goes to url (or stays) and loads. */
    private static void reach(WebView web, String url) {
        if (url != null) {
            web.loadUrl(url);
        }
        // Fires the page-finished callbacks the WebViewClient would get; with a null url this
        // covers the page already loading.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        AppRun.idleFor(10);
    }

    @Test
    public void theAuthorisationPageGivesTheCodeItReachesToTheCallback() throws Exception {
        jump.shouquan("https://auth.example.com/authorize?response_type=code", 1001, cb);
        Intent intent = opened();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the first child of the content frame and loads the URL given to shouquan.
        assertEquals("https://auth.example.com/authorize?response_type=code", shadowOf(web).getLastLoadedUrl());

        reach(web, null);
        reach(web, "https://auth.example.com/login?user=7");
        // Neither the first page nor a URL without a code answers the callback or closes the page.
        assertTrue(answers.isEmpty() && !page.isFinishing());
        reach(web, "https://app.example.com/back?code=c0de&state=1");
        // The code parameter is passed on with the number given to shouquan, which arrives as
        // 1001.0.
        assertEquals("[[c0de, 1001.0]]", answers.toString());
        assertTrue(page.isFinishing());

        jump.shouquan("https://auth.example.com/authorize", 1001, cb);
        page = Robolectric.buildActivity(WebViewActivity.class, opened()).setup().get();
        // Backing out closes the page without calling back, so the count stays at the one earlier
        // answer.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(1, answers.size());

        // A goods page opened later answers no earlier authorisation's callback and stays open.
        jump.jump(1, GOODS, args -> { });
        page = Robolectric.buildActivity(WebViewActivity.class, opened()).setup().get();
        web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        reach(web, null);
        reach(web, GOODS + "&code=c0de");
        assertEquals(1, answers.size());
        assertFalse(page.isFinishing());
    }
}
