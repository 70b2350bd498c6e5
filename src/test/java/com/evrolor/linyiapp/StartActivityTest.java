/*
 * Checks StartActivity's launch route against the test AppServer: which screen it opens next, with
 * which extras, and the order of server paths it asks for, as joined by paths. Each test starts a
 * fresh server and clears the static ServerRequest.openScreen, which an earlier launch may have
 * set. Other tests cover a refused permission that opens the app settings, and a server in
 * maintenance that holds the launch screen with a notice. The rest cover the downloaded script
 * bundle that MainActivity runs and whose version later requests carry, and the native modules and
 * view managers the main screen registers.
 */
package com.evrolor.linyiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrolor.linyiapp.ad.bytedance.BytedanceSplashActivity;
import com.evrolor.linyiapp.ad.tengxunad.SplashActivity;
import com.evrolor.linyiapp.server.ServerRequest;
import com.evrolor.linyiapp.util.FileUtil;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        ServerRequest.openScreen = null;
    }

    private static String paths(AppServer server) {
        StringBuilder out = new StringBuilder();
        for (AppServer.Request request : server.requests) {
            out.append(request.path).append(' ');
        }
        // Paths in request order, separated by single spaces; empty when nothing was asked.
        return out.toString().trim();
    }

    @Test
    public void launchOpensTheSplashScreenOfTheOpenScreenPlatform() {
        Intent next = AppRun.launch();
        assertEquals(BytedanceSplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("csj-splash", next.getStringExtra("adCOnfig"));
        assertEquals("9001", next.getStringExtra("aAId"));
        // A fresh start asks for the server state and the version, downloads bundle 2, then
        // fetches the app info.
        assertEquals("/tcmApi/getServerState.tcm /tcmApi/checkVersion.tcm /bundle/2 /tcmApi/getAppInfo.tcm", paths(server));

        server.data.put("openScreenADId", 101);
        // An openScreenADId of 101 switches the route to the Tencent splash.
        assertEquals(SplashActivity.class.getName(), AppRun.launch().getComponent().getClassName());
    }

    @Test
    public void launchWithoutAnOpenScreenAdOpensTheMainScreen() {
        server.data.remove("openScreenADId");
        assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());

        // A refusal without ad settings, and a server out of reach, lead there too.
        for (Object platform : server.data.getJSONArray("cityAdPlatforms")) {
            ((com.alibaba.fastjson.JSONObject) platform).put("cityId", 2);
        }
        // With every ad platform's cityId changed to 2, the launch still opens the main screen.
        assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());
        server.stop();
        // With the server stopped no answer arrives, and the route still ends on the main screen.
        assertEquals(MainActivity.class.getName(), AppRun.launch().getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionOpensTheAppSettingsAndClosesTheLaunchScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Only the last permission is denied; the other entries stay 0, which is
        // PERMISSION_GRANTED, so a single refusal is enough.
        answers[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        start.onRequestPermissionsResult(1024, asked, answers);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.evrolor.linyiapp", next.getDataString());
        assertTrue(start.isFinishing());
        // The refusal is handled before anything is asked of the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aServerInMaintenanceKeepsTheLaunchScreenWithItsNotice() {
        server.data.getJSONObject("serverState").put("updating", true);
        AppRun.grant(AppRun.LAUNCH_PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Time for the state request to be answered; after an update-in-progress answer nothing
        // more is requested.
        AppRun.idleFor(1000);

        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice says the server is being upgraded and to try again later.
        assertEquals("服务器升级中，请稍后再试", shadowOf(notice).getMessage().toString());
        assertEquals("/tcmApi/getServerState.tcm", paths(server));
    }

    @Test
    public void aNewerVersionIsDownloadedRunByTheHostAndTheNextRequestsCarryIt() throws Exception {
        MainActivity main = AppRun.startMain();
        server = AppRun.server;
        File bundle = new File(main.getFilesDir(), "index.android.bundle");
        // Starting the main screen through the launch route stores the version 2 bundle in the
        // files folder, and the React host loads it from there.
        assertEquals("// bundle of client version 2", new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
        assertEquals(bundle.getAbsolutePath(), main.getReactInstanceManager().getJSBundleFile());
        assertEquals(2, Config.cAVId());
        AppServer.Request appInfo = server.requests.get(server.requests.size() - 1);
        // The last request, getAppInfo, carries the new version id as a string.
        assertEquals("2", appInfo.get("cAVId"));

        server.requests.clear();
        AppRun.launch();
        // Already on version 2, the next launch skips the bundle download.
        assertEquals("/tcmApi/getServerState.tcm /tcmApi/checkVersion.tcm /tcmApi/getAppInfo.tcm", paths(server));

        // A newer version whose bundle can't be had keeps the earlier one, so the next launch asks again.
        server.data.getJSONArray("versions").add(new com.alibaba.fastjson.JSONObject().fluentPut("cAVId", 8));
        server.requests.clear();
        AppRun.launch();
        assertEquals("/tcmApi/getServerState.tcm /tcmApi/checkVersion.tcm /bundle/8 /tcmApi/getAppInfo.tcm", paths(server));
        assertEquals(2, Config.cAVId());
        // The fourth request is getAppInfo, which still carries version 2 after the failed
        // download of bundle 8.
        assertEquals("2", server.requests.get(3).get("cAVId"));
        assertEquals("// bundle of client version 2", new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
        // Downloading bundle 8 directly throws FileNotFoundException, showing that the server has
        // no bundle 8 to give.
        assertThrows(FileNotFoundException.class, () -> FileUtil.downloadFile(server.url() + "/bundle/8", bundle.getPath() + ".try"));
    }

    @Test
    public void theMainScreenHostsEveryModuleAndViewOfBothPackages() throws Exception {
        MainActivity main = AppRun.startMain();
        ReactApplicationContext context = AppRun.reactContext(main);
        // The whole key set is compared as one string, so any change in the names or in their
        // iteration order fails here.
        assertEquals("[Share, Analytics, GetDeviceInfo, GetNotifications, ShowAd, OpenSelectSource, UploadStart, Pay, "
                + "PayEventEmitter, onNotification, VideoOption, VideoPlayerOpera, OpenMiniProgram, BaiChuanJump, PushToken, "
                + "ClientOpera, AppSearch, FileOpera, EventVideoPlayerState, UploadProgressEvent, SourceSelectedEvent, "
                + "CleanImgMemory, ExtraDimensions]", context.getNativeModules().keySet().toString());
        assertNotNull(context.getViewManager("ShowBanner"));
        assertNotNull(context.getViewManager("RNVideoPlayer"));
        assertSame(main, MainActivity.activity);
        // Both MainActivity.activity and the React context's current activity point at the started
        // screen.
        assertSame(main, context.getCurrentActivity());
    }
}
