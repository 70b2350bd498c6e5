/*
 * Robolectric tests for the app's native modules. setUp starts the main activity through AppRun
 * and takes its React context. Each test looks a module up by its registered name, sets the
 * platform state that module reads through Robolectric shadows, calls one bridge method, and
 * checks what comes back: callback answers, started intents or cache contents. Answers land in the
 * shared answers list in call order, so a test that makes several calls compares the whole list.
 * One test swaps MobclickAgent for a recording shadow so it can see analytics events.
 */
package com.evrolor.linyiapp.invokenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.evrolor.linyiapp.AppRun;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.StartActivity;
import com.evrolor.linyiapp.util.EvroLorEncrypt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableNativeMap;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceModulesTest {
    private MainActivity main;
    private ReactApplicationContext context;
    /**
     * Starts empty for each test, since JUnit makes a new instance per test method. Tests that
     * compare the whole list rely on each call answering exactly once.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Keeps only the first argument the module passes to the callback; any further arguments are
     * dropped.
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void setUp() throws Exception {
        main = AppRun.startMain();
        context = AppRun.reactContext(main);
    }

    @Test
    public void deviceInfoGivesEveryKeyWithThePlatformsValues() throws Exception {
        // Serial and telephony values go in through shadows, so the answers below can only match
        // if the module reads them from the platform.
        ShadowBuild.setSerial("SN-4471");
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("13800000000");
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setSimSerialNumber("89860012345678901234");
        shadowOf(phone).setDeviceId("861234567890123");
        // phoneInfos is static, as setting it on a null instance shows. It is reset to null so
        // that values left there by an earlier test in the same JVM are not what this test sees.
        Field cache = EvroLorEncrypt.class.getDeclaredField("phoneInfos");
        cache.setAccessible(true);
        cache.set(null, null);

        AppRun.<GetDeviceInfo>module(context, "GetDeviceInfo").getDeviceInfo(callback);
        Map<?, ?> info = (Map<?, ?>) answers.get(0);
        // The module answers 26 keys in all; only some of their values are checked here.
        assertEquals(26, info.size());
        assertEquals("SN-4471", info.get("SN"));
        assertEquals("13800000000", info.get("Num"));
        assertEquals("460001234567890", info.get("IMSI"));
        assertEquals("89860012345678901234", info.get("SIM"));
        assertEquals("861234567890123", info.get("IMEI"));
        assertEquals("com.evrolor.linyiapp", info.get("PackgeName"));
        // The width is answered as a decimal string of the pixel width, e.g. 720 pixels gives
        // "720".
        assertEquals("" + main.getResources().getDisplayMetrics().widthPixels, info.get("Width"));
        // Also a string, and it follows the SDK level the test runs on, so running on another
        // level changes it.
        assertEquals("35", info.get("SDK_INT"));
    }

    @Test
    public void checkNetWorkFollowsTheConnection() {
        // The first call sees Robolectric's default active network and answers true. Once the
        // active network is set to null, the second call answers false. The list therefore checks
        // the order of the two calls.
        GetDeviceInfo module = AppRun.module(context, "GetDeviceInfo");
        module.checkNetWork(callback);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        module.checkNetWork(callback);
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void restartStartsTheLauncherWithClearTopAndEndsTheProcess() {
        // The restart must target StartActivity with FLAG_ACTIVITY_CLEAR_TOP set. ShadowProcess
        // only records the kill of this process's pid, so the JVM running the test stays up.
        AppRun.<GetDeviceInfo>module(context, "GetDeviceInfo").restartApplication(callback);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void clientConfigGivesTheSettingsOfConfig() throws Exception {
        AppRun.<ClientOpera>module(context, "ClientOpera").getClientConfig(callback);
        Map<?, ?> config = (Map<?, ?>) answers.get(0);
        // serverUrl must be the address of the loopback test server, which AppRun.server.url()
        // gives, including its /api path.
        assertEquals(AppRun.server.url(), config.get("serverUrl"));
        // The numbers are compared to Doubles, so the map must carry them as Double; an Integer 2
        // would not equal 2.0.
        assertEquals(2.0, config.get("cAVId"));
        assertEquals(false, config.get("isTest"));
        assertEquals(1.0, config.get("accountDataVersion"));
    }

    @Test
    public void appSearchFindsOnlyInstalledPackages() throws Exception {
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.taobao.taobao";
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        shadowOf(main.getPackageManager()).installPackage(shop);
        AppSearch module = AppRun.module(context, "AppSearch");
        // An installed name answers true, a name that is not installed answers false, and an empty
        // name also answers false.
        module.search("com.taobao.taobao", callback);
        module.search("com.jingdong.app.mall", callback);
        module.search("", callback);
        assertEquals(List.of(true, false, false), answers);
    }

    @Test
    public void fileOperaGivesAFoldersKilobytesAndWhetherAPathExists() throws Exception {
        File folder = new File(main.getFilesDir(), "videos");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "a.mp4").toPath(), new byte[2048]);
        Files.write(new File(folder, "sub/b.jpg").toPath(), new byte[1500]);
        FileOpera module = AppRun.module(context, "FileOpera");
        // The two files hold 2048 + 1500 = 3548 bytes, one of them in a subfolder. The answer "3"
        // shows that nested files count and that the size is given in whole kilobytes (3548 / 1024
        // ≈ 3.46). Rounding down and rounding to nearest both give 3 here.
        module.getFileSize(folder.getPath(), callback);
        module.getFileSize("file://" + folder.getPath(), callback);
        module.getIsExits("file://" + folder.getPath() + "/a.mp4", callback);
        // A file that was never written answers false.
        module.getIsExits(folder.getPath() + "/c.mp4", callback);
        assertEquals(List.of("3", "3", true, false), answers);
    }

    @Test
    public void cleanMemoryCacheEvictsThatImageOnly() {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        Uri gone = Uri.parse("https://static.example/a.png");
        Uri kept = Uri.parse("https://static.example/b.png");
        // Two 2x2 bitmaps go into the bitmap memory cache under the keys DefaultCacheKeyFactory
        // makes for a plain request from each URI. The assertTrue below checks that these are the
        // keys isInBitmapMemoryCache finds. The empty releaser frees nothing when a reference is
        // closed.
        for (Uri uri : new Uri[]{gone, kept}) {
            CloseableReference<CloseableImage> image = CloseableReference.of(new CloseableStaticBitmap(
                    Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), bitmap -> { }, ImmutableQualityInfo.FULL_QUALITY, 0));
            pipeline.getBitmapMemoryCache().cache(DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(ImageRequest.fromUri(uri), null), image);
        }
        assertTrue(pipeline.isInBitmapMemoryCache(gone));

        // Eviction is by the URL string. The kept image staying cached shows that the call removes
        // one entry, not the whole cache.
        AppRun.<com.evrolor.linyiapp.util.CleanImgMemoryModule>module(context, "CleanImgMemory").cleanMemoryCache(gone.toString());
        assertFalse(pipeline.isInBitmapMemoryCache(gone));
        assertTrue(pipeline.isInBitmapMemoryCache(kept));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void extraDimensionsHoldTheScreensSizes() {
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRealHeight(1500);
        Map<String, Object> sizes = AppRun.<ReactContextBaseJavaModule>module(context, "ExtraDimensions").getConstants();
        // w400dp-h700dp at xhdpi is a density of 2, and the expected sizes are in dp. So 1500 real
        // pixels give a height of 750, and the soft menu bar is 750 − 700 = 50. The map holds
        // Floats, so the module must answer Float values.
        assertEquals(Map.of("REAL_WINDOW_WIDTH", 400f, "REAL_WINDOW_HEIGHT", 750f, "STATUS_BAR_HEIGHT", 24f,
                "SOFT_MENU_BAR_HEIGHT", 50f), sizes);
    }

    @Test
    public void shareOpensTheShareSheetWithTextAndLink() {
        // The chooser must wrap an ACTION_SEND of type text/plain whose text is the title, one
        // space, then the link.
        AppRun.<ShareModule>module(context, "Share").share("临沂城市服务", "https://h5.example/news/7");
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("临沂城市服务 https://h5.example/news/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Where the event reaches UMeng: MobclickAgent.onEvent, recorded instead of sent. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static, so it keeps its entries as long as the class stays loaded; the one test that
         * reads it expects exactly one entry.
         */
        static final List<Object> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> attributes) {
            // Each call is kept as a list of context, event id and attributes, so a test compares
            // whole calls.
            events.add(List.of(context, eventId, attributes));
        }
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void analyticsEventReachesMobclickAgent() {
        WritableNativeMap attributes = new WritableNativeMap();
        attributes.putString("page", "news");
        attributes.putDouble("id", 7);
        // @Config on this test installs the recording shadow for this test only.
        AppRun.<AnalyticsModule>module(context, "Analytics").onEvent("open_news", attributes);
        // The double 7 reaches onEvent as "7.0", Java's text for a double, so every value is
        // passed on as a string. The context passed is the main activity itself.
        assertEquals(List.of(List.of(main, "open_news", Map.of("page", "news", "id", "7.0"))), ShadowMobclickAgent.events);
    }
}
