/*
 * Stores string settings in the private preferences file "instanceData". init must run before
 * getValue or setValue, and it seeds localCavId with "0" when no value is stored.
 */
package com.evrolor.linyiapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrolor.linyiapp.StartActivity;

public class SharedPreferencesUtil {

    public static final String localCavId = "localCavId";

    private static SharedPreferences shareInst = null;
    public static void init(StartActivity activity){
        shareInst = activity.getSharedPreferences("instanceData", Context.MODE_PRIVATE);
        if(getValue(localCavId).equals("")){
            setValue(localCavId,"0");
        }
    }

    public static String getValue(String key){
        // Missing keys read as the empty string.
        return shareInst.getString(key,"");
    }

    public static void setValue(String key,String value){
        SharedPreferences.Editor editor = shareInst.edit();
        editor.putString(key,value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

}
