/*
 * Starts a payment from JS. pay posts to the main looper, turns the account id into a long, and
 * hands it with the order number and the stored Activity ma to PayHelper's WexPay or AliPay. init
 * must set ma before pay runs.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.pay.PayHelper;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Pay extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    private static Activity ma;

    public Pay(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    public static void init(Activity activity) {
        ma = activity;
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void pay(final double accountId, final int payType, final String orderNum, final Callback callback) throws Exception {
        // The callback is not invoked anywhere in this method.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The cast drops any fraction, e.g. 1001.0 becomes 1001L.
                long accountId1=(long)accountId;
                // Only payType 1 picks WexPay; every other value, including 0 or an unknown type,
                // goes to AliPay.
                if (payType == 1) {
                    PayHelper.getInstance().WexPay(ma, accountId1,orderNum);
                } else {
                    PayHelper.getInstance().AliPay(ma,accountId1,orderNum);
                }
            }
        });
    }

    @Nonnull
    @Override
    public String getName() {
        return "Pay";
    }
}
