/*
 * Checks a list of permissions for an activity and reports through one IPermissionsResult. The
 * answer comes at once when every permission is already granted. Otherwise it asks only for the
 * missing ones and answers when the result is relayed to onRequestPermissionsResult. One shared
 * instance carries the single waiting callback between those two calls.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a screen needs. The answer comes at once when all are granted, else
 * when MainActivity hands on its onRequestPermissionsResult.
 */
public class PermissionsUtils {
    /**
     * Marks this class's own requests; answers carrying another code are ignored.
     */
    private static final int REQUEST_CODE = 1025;
    private static PermissionsUtils instance;
    /**
     * Only one request can wait at a time: a second chekPermissions with missing permissions
     * replaces the earlier callback, which then hears nothing.
     */
    private IPermissionsResult pending;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissons();
        } else {
            pending = result;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** An empty answer is a request that was broken off: it counts as refused. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        IPermissionsResult result = pending;
        // Cleared before calling out, so the callback runs once even if it starts a new request.
        pending = null;
        // Starts false for an empty array, then each result must be granted; e.g. {GRANTED,
        // DENIED} gives false and forbitPermissons.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }
}
