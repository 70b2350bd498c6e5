package com.evrolor.linyiapp.checkUpdate;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.Config;
import com.evrolor.linyiapp.server.ServerRequest;
import com.evrolor.linyiapp.util.FileUtil;
import com.evrolor.linyiapp.util.SharedPreferencesUtil;

import java.io.File;

/**
 * Update check of the launch screen: the server's state first, then the client version.
 */
public class CheckUpdate {
    /** The downloaded bundle, in the app's files; MainApplication hands it to React Native. */
    public static final String bundleFileName = "index.android.bundle";
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    /**
     * False while the server is being updated (its notice is shown); true otherwise, after a newer
     * bundle has been downloaded and its cAVId stored. No answer from the server counts as true.
     */
    public static boolean checkUpdate() throws Exception {
        JSONObject state = parse(ServerRequest.getServerState());
        if (state != null && state.getBooleanValue("updating")) {
            new AlertDialog.Builder(activity).setMessage(state.getString("notice")).setCancelable(false).show();
            return false;
        }
        JSONObject version = parse(ServerRequest.checkVersion());
        if (version != null && version.getLongValue("cAVId") > Config.cAVId()
                && version.getString("bundleUrl") != null && !version.getString("bundleUrl").isEmpty()) {
            // Downloaded beside the earlier bundle, which it replaces only once it has arrived.
            File download = new File(activity.getFilesDir(), bundleFileName + ".download");
            download.delete();
            try {
                FileUtil.downloadFile(version.getString("bundleUrl"), download.getAbsolutePath());
                if (download.renameTo(new File(activity.getFilesDir(), bundleFileName))) {
                    SharedPreferencesUtil.setValue(SharedPreferencesUtil.localCavId, "" + version.getLongValue("cAVId"));
                }
            } catch (Exception e) {
                // A failed download keeps the earlier bundle and cAVId; the launch goes on.
                e.printStackTrace();
            }
        }
        return true;
    }

    /** The "result" of a successful answer, or null when the server gave none. */
    private static JSONObject parse(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            return json != null && json.getBooleanValue("success") ? json.getJSONObject("result") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
