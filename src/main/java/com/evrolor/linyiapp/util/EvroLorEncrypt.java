/*
 * Builds the device-describing form fields and the signature that the login requests send.
 * getPhoneInfos collects app, device and build properties once and caches them in a static map.
 * getEvroLorUrlParams reads fields from that map, takes the current time, and asks
 * getDiamondSignKey for a hash over the same fields, the owner key and that time. Because the
 * signature and the timeStamp field come from one reading of the clock, anyone holding the same
 * values can recompute the hash.
 */
package com.evrolor.linyiapp.util;

import android.app.Activity;
import android.os.Build;

import com.aliyun.common.utils.MD5Util;
import com.evrolor.linyiapp.Config;
import com.evrolor.linyiapp.ad.util.SystemUtil;

import java.util.HashMap;

import okhttp3.FormBody;

public class EvroLorEncrypt {
    /**
     * Filled on the first call and reused afterwards, whichever activity is passed later; the TIME
     * entry therefore keeps the clock value of that first call.
     */
    private static HashMap<String,Object> phoneInfos = null;
    public static String ownerKey = "";
    public static HashMap<String,Object> getPhoneInfos(Activity act){
        if(phoneInfos == null){
            SystemUtil systemUtil = new SystemUtil(act);
            phoneInfos = new HashMap<>();
            phoneInfos.put("AppSignature",systemUtil.AppSignature());
            phoneInfos.put("AppName",systemUtil.AppName());
            phoneInfos.put("VersionCode",""+systemUtil.VersionCode());
            phoneInfos.put("VersionName",systemUtil.VersionName());
            phoneInfos.put("PackgeName",systemUtil.PackageName());

            phoneInfos.put("IMEI",DeviceIdUtil.getDeviceId(act));
            // IMSI, Num and SIM are stored as "" when null, so the toString calls in
            // getEvroLorUrlParams have a value to read.
            if(systemUtil.IMSI() == null)phoneInfos.put("IMSI","");
            else phoneInfos.put("IMSI",systemUtil.IMSI());
            if(systemUtil.Num() == null)phoneInfos.put("Num","");
            else phoneInfos.put("Num",systemUtil.Num());
            phoneInfos.put("SN",systemUtil.SN());
            String strSim = systemUtil.SIM();
            if(strSim == null)strSim = "";
            phoneInfos.put("SIM",strSim);
            phoneInfos.put("ID",systemUtil.ID());
            phoneInfos.put("MAC",systemUtil.MAC());
            phoneInfos.put("Country",systemUtil.Country());
            phoneInfos.put("Language",systemUtil.Language());
            phoneInfos.put("Height",""+systemUtil.Height());
            phoneInfos.put("Width",""+systemUtil.Width());

            phoneInfos.put("RELEASE",Build.VERSION.RELEASE);
            phoneInfos.put("SDK_INT",Build.VERSION.SDK_INT + "");
            phoneInfos.put("MODEL",Build.MODEL);
            phoneInfos.put("BRAND",Build.BRAND);
            phoneInfos.put("BOARD",Build.BOARD);
            phoneInfos.put("PRODUCT",Build.PRODUCT);
            phoneInfos.put("HOST",Build.HOST);
            // Joins the build time and the current time in milliseconds with spaces.
            phoneInfos.put("TIME",Build.TIME + "    " + System.currentTimeMillis());
            phoneInfos.put("USER",Build.USER);
            phoneInfos.put("MANUFACTURER",Build.MANUFACTURER);
        }
        return phoneInfos;
    }

    /**
     * Returns a fresh, unbuilt builder so callers can append request-specific fields before
     * calling build().
     */
    public static FormBody.Builder getEvroLorUrlParams(Activity act, String ownerKey) throws Exception{
        HashMap<String,Object> phones = getPhoneInfos(act);
        String platformType = "and";
        String brand = phones.get("BRAND").toString();
        String model = phones.get("MODEL").toString();
        String phoneId = phones.get("ID").toString();
        String imei = phones.get("IMEI").toString();
        String sn = phones.get("SN").toString();
        String imsi = phones.get("IMSI").toString();
        String devicePhoneNum = phones.get("Num").toString();
        // One timestamp feeds both signKey and the timeStamp field, which keeps the two
        // consistent.
        long timeStamp = System.currentTimeMillis();
        String cityId = "1";
        String clientId = "1";
        String cAVId = Config.cAVId() + "";
        String signKey = getDiamondSignKey(act, ownerKey, timeStamp);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ownerKey", ownerKey);
        builder.add("platformType", platformType);
        builder.add("brand", brand);
        builder.add("model", model);
        builder.add("phoneId", phoneId);
        builder.add("imei",imei);
        builder.add("sn", sn);
        builder.add("imsi",imsi);
        builder.add("devicePhoneNum",devicePhoneNum);
        builder.add("signKey",signKey);
        builder.add("timeStamp",timeStamp + "");
        builder.add("channelId", "8");
        builder.add("cityId",cityId);
        builder.add("clientId", clientId);
        builder.add("cAVId",cAVId);
        return builder;
    }

    /**
     * Joins platform type, brand, model, owner key, phone id, IMEI and SN with fixed separators
     * plus a trailing "_". It keeps every other character, starting at index 0 for an even
     * timestamp or 1 for an odd one. It then appends the timestamp divided by the source length
     * and then by 2, and returns the MD5 of the result.
     */
    private static String getDiamondSignKey(Activity act, String ownerKey,long timeStamp) throws Exception{
        HashMap<String,Object> phones = getPhoneInfos(act);
        String platformType = "and";
        String brand = phones.get("BRAND").toString();
        String model = phones.get("MODEL").toString();
        String phoneId = phones.get("ID").toString();
        String imei = phones.get("IMEI").toString();
        String sn = phones.get("SN").toString();

        String signKeySource = platformType + ":" + brand + "=" + model + "*" + ownerKey + "#" + phoneId + "&" + imei + "$" + sn+"_";

        String signResult = "";
        int nOdd = (int)(timeStamp % 2);
        for(int i=0;i< signKeySource.length();i++){
            if(i%2 == nOdd){
                signResult += signKeySource.charAt(i);
            }
        }
        // Integer division runs left to right. With a 40-character source and timestamp 1001 (odd,
        // so indices 1, 3, …, 39 give 20 characters), 1001 / 40 = 25 and 25 / 2 = 12, so "12" is
        // appended before hashing.
        long minTime = timeStamp / signKeySource.length() / 2;
        signResult += (minTime + "");
        signResult = MD5Util.getMD5(signResult);
        return signResult;
    }

}
