/*
 * Reads app and device facts through the Activity it is built with. Package data comes from the
 * package manager and phone ids from the telephony service. The Android id, Wi-Fi MAC, locale and
 * display size are read too. Each method reads afresh on every call and nothing is cached. Methods
 * that catch a failure return a fallback instead of throwing: "" or 0 for app data, null for most
 * phone ids.
 */
package com.evrolor.linyiapp.ad.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.aliyun.common.utils.MD5Util;

import java.util.Locale;

/**
 * The app's and the device's facts, each read from the platform. Phone facts the platform refuses
 * come back null.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class SystemUtil {
    private final Activity activity;

    public SystemUtil(Activity activity) {
        this.activity = activity;
    }

    // flags chooses what the package manager fills in: 0 gives the basic data, while
    // GET_SIGNATURES adds the signatures.
    private PackageInfo packageInfo(int flags) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), flags);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** MD5 of the app's first signing certificate, "" when it has none. */
    public String AppSignature() {
        try {
            // toCharsString gives the certificate as hex text, and that text is what is hashed.
            return MD5Util.getMD5(packageInfo(PackageManager.GET_SIGNATURES).signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public String AppName() {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public int VersionCode() {
        try {
            return packageInfo(0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String VersionName() {
        try {
            // String.valueOf turns a null versionName into the text "null", not into null.
            return String.valueOf(packageInfo(0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String PackageName() {
        return activity.getPackageName();
    }

    public String IMSI() {
        try {
            // Reading the subscriber id can throw a SecurityException without the phone-state
            // permission; the catch turns that into null, as in Num and SIM.
            return telephony().getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public String Num() {
        try {
            return telephony().getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    public String SN() {
        try {
            // Build.getSerial needs the phone-state permission; when it throws an exception, the
            // Build.SERIAL field is returned instead.
            return Build.getSerial();
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }

    public String SIM() {
        try {
            return telephony().getSimSerialNumber();
        } catch (Exception e) {
            return null;
        }
    }

    public String ID() {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes "", so this method always returns a string.
        return id == null ? "" : id;
    }

    public String MAC() {
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception while reaching the Wi-Fi service or its connection info gives null.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public String Country() {
        return Locale.getDefault().getCountry();
    }

    public String Language() {
        return Locale.getDefault().getLanguage();
    }

    public int Height() {
        // Pixels as the resources report them, not dp; Width below reads the same metrics.
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public int Width() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
