/*
 * Launch activity that asks for runtime permissions, checks for an update, loads app and ad
 * settings from the server, then forwards to a splash ad screen or MainActivity and finishes. The
 * order is checkAndRequestPermission, then checkUpdate (at once, or from
 * onRequestPermissionsResult), then initServerInfo on a background thread, then goToSplash. The
 * server answer fills static fields on ServerRequest: the ad platform lists, a map keyed by ad id,
 * and the open-screen ad with its id. goToSplash reads these fields to pick the next screen.
 * getResources pins the font scale to 1.0, so the system font size setting does not change this
 * screen's text.
 */
package com.evrolor.linyiapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.ad.bytedance.BytedanceSplashActivity;
import com.evrolor.linyiapp.ad.model.DictAdPlatformAdType;
import com.evrolor.linyiapp.ad.model.DictCityAdPlatform;
import com.evrolor.linyiapp.ad.tengxunad.SplashActivity;
import com.evrolor.linyiapp.ad.util.httputil.HttpCallbackListener;
import com.evrolor.linyiapp.ad.util.httputil.HttpUtil;
import com.evrolor.linyiapp.checkUpdate.CheckUpdate;
import com.evrolor.linyiapp.server.ServerRequest;
import com.evrolor.linyiapp.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("startactivite","1: ");
        // This runs before super.onCreate and setContentView. When every permission is already
        // held, it starts the update check, and through it the network thread, before the layout
        // is set.
        checkAndRequestPermission();
        Log.e("startactivite","2: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_screen);

    }

    @Override
    public Resources getResources() {
        // Only acts when the scale differs from 1.0; for example, a user scale of 1.3 is set to
        // 1.0 on the shared Configuration and pushed back with updateConfiguration.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onStart() {
            super.onStart();
        setVisible(true);
    }

    private void checkUpdate() {
        try {
            // Both helpers are given this activity before checkUpdate() is asked. Server info is
            // loaded only when that returns true. When it returns false or throws, the exception
            // is only printed and neither initServerInfo nor goToSplash is called from here.
            SharedPreferencesUtil.init(this);
            CheckUpdate.init(this);
            if (CheckUpdate.checkUpdate()) {
                initServerInfo();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //根据返回结果来继续执行
    public void initServerInfo() {
        // The request is made off the main thread. Every way out of the callback (success, missing
        // result or onError) ends in goToSplash.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String getAppUrl = Config.serverUrl + "/tcmApi/getAppInfo.tcm";
                    // Query values are appended by hand without URL encoding; only cAVId comes
                    // from a method call.
                    getAppUrl += "?cityId=1";
                    getAppUrl += "&channelId=8";
                    getAppUrl += "&clientId=1";
                    getAppUrl += "&cAVId=" + Config.cAVId();
                    HttpUtil.getInstance().get(getAppUrl, new HttpCallbackListener() {
                        @Override
                        public void onFinish(String responseStr) {
                            Log.e("response",responseStr);
                            JSONObject response = JSONObject.parseObject(responseStr);
                            // A false success flag is only logged; the code still goes on to read
                            // the result object.
                            if (!response.getBoolean("success")) {
                                Log.e("initServerInfo", "服务器访问异常:" + response);
                            }
                            JSONObject resultData = response.getJSONObject("result");
                            // Without a result or its ad lists there are no ad settings to load.
                            if (resultData == null || resultData.getString("cityAdPlatforms") == null || resultData.getString("platformAdTypes") == null) {
                                goToSplash();
                                return;
                            }

                            if (resultData.getJSONObject("dictChannelVersion") != null) {
                                String serverUrl = "";
                                if (resultData.getJSONObject("dictChannelVersion").get("TestServerUrl") != null) {
                                    serverUrl = resultData.getJSONObject("dictChannelVersion").get("TestServerUrl").toString();
                                }
                            }
                            List<DictCityAdPlatform> cityAdPlatforms = JSON.parseArray(resultData.getString("cityAdPlatforms"), DictCityAdPlatform.class);
                            List<DictAdPlatformAdType> adPlatformAdTypes = JSON.parseArray(resultData.getString("platformAdTypes"), DictAdPlatformAdType.class);
                            // Each ad type is put in the map under its ADId, so a later entry with
                            // the same ADId replaces an earlier one. The map is added to and never
                            // cleared here.
                            for (DictAdPlatformAdType dictAdPlatformAdType:adPlatformAdTypes) {
                                ServerRequest.mapAdPlatformAdTypes.put(dictAdPlatformAdType.getADId(),dictAdPlatformAdType);
                            }
                            // The static lists are replaced as a whole, unlike the map above.
                            ServerRequest.cityAdPlatforms = cityAdPlatforms;
                            ServerRequest.adPlatformAdTypes = adPlatformAdTypes;

                            if (resultData.getJSONObject("openScreen") != null) {
                                Log.e("initServerInfo","sen openscreen");
                                ServerRequest.openScreen = JSON.parseObject(resultData.getString("openScreen"), DictAdPlatformAdType.class);
                                // openScreenAAId must be present and numeric whenever openScreen
                                // is, or Long.parseLong throws.
                                ServerRequest.openScreenAAId = Long.parseLong(resultData.getString("openScreenAAId"));
                            }
                            goToSplash();

                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            goToSplash();
                        }

                    });
                } catch (Exception ex) {
                    // A failure while building or sending the request, or an answer that is an
                    // error (onError above), still moves on, so the user is not left on the launch screen.
                    goToSplash();
                    ex.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Picks the next screen from getCAPId() of ServerRequest.openScreen: 1 opens SplashActivity
     * and 2 opens the other splash activity. Both get the ad config under the extra key
     * "adCOnfig", spelled exactly so, and the id as a string under "aAId", so 57 becomes "57". A
     * null openScreen or any other id goes to MainActivity.
     */
    public void goToSplash() {

        DictAdPlatformAdType dictAdPlatformAdType = ServerRequest.openScreen;
        Log.e("goToSplash","goToSplash");
        if (dictAdPlatformAdType != null) {
            Log.e("goToSplash",""+dictAdPlatformAdType.getCAPId());
            if (dictAdPlatformAdType.getCAPId() == 1) {
                Intent intent = new Intent(StartActivity.this, SplashActivity.class);
                intent.putExtra("adCOnfig", dictAdPlatformAdType.getADConfig());
                intent.putExtra("aAId", "" + ServerRequest.openScreenAAId);
                startActivity(intent);
                // A zero transition skips the animation. finish() takes StartActivity off the back
                // stack, so pressing Back does not return to the launch screen.
                overridePendingTransition(0, 0);
                finish();
            } else if (dictAdPlatformAdType.getCAPId() == 2) {
                Intent intent = new Intent(StartActivity.this, BytedanceSplashActivity.class);
                intent.putExtra("adCOnfig", dictAdPlatformAdType.getADConfig());
                intent.putExtra("aAId", "" + ServerRequest.openScreenAAId);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                GoActivity(MainActivity.class);
            }
        } else {
            GoActivity(MainActivity.class);
        }
    }

    /**
     *
     * @param activityClass 将要打开的Activity
     */
    public void GoActivity(Class activityClass){
        Log.e("startactivite","GoActivity: ");
        // Follows the same pattern as the splash launches: start, no animation, then finish.
        Intent intent = new Intent(StartActivity.this, activityClass);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //申请权限
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects each of the seven listed permissions that is not yet granted. The TargetApi
        // annotation is there because Activity.requestPermissions exists only from API 23.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() > 0) {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The code 1024 must match the check in onRequestPermissionsResult, or the answer goes
            // to the settings branch.
            requestPermissions(requestPermissions, 1024);

        } else {
            // 权限都已经有了，直接检查更新
            checkUpdate();
        }
    }

    /**
     * Any single denial gives false; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // A denial, or any other request code, opens this app's page in system settings and
            // finishes the activity; nothing in this class resumes the startup flow afterwards.
            if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
                checkUpdate();
            } else {
            // 如果用户没有授权，引导用户去设置里面授权。
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
    }
}
