package com.evrolor.linyiapp;

import com.evrolor.linyiapp.util.SharedPreferencesUtil;

/**
 * Client settings. serverUrl is the app's server; serverUpdateState is its server-state address.
 */
public class Config {
    public static String serverUrl = "https://app.cityportal.example/api";
    public static String serverUpdateState = serverUrl + "/tcmApi/getServerState.tcm";
    public static boolean isTest = false;
    public static int accountDataVersion = 1;

    /**
     * The client version stored by the update check; SharedPreferencesUtil.init must have run.
     */
    public static long cAVId() {
        return Long.parseLong(SharedPreferencesUtil.getValue(SharedPreferencesUtil.localCavId));
    }
}
