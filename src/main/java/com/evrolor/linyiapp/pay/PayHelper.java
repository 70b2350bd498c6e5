package com.evrolor.linyiapp.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evrolor.linyiapp.Config;
import com.evrolor.linyiapp.ad.util.Constants;
import com.evrolor.linyiapp.ad.util.httputil.HttpUtil;
import com.evrolor.linyiapp.invokenative.PayEventEmitter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Payment of an order: the app's server signs it, then it is handed to WeChat or Alipay. Every
 * outcome reaches JS through PayEventEmitter.sendPayState; WeChat's answer comes back in
 * wxapi.WXPayEntryActivity.
 */
public class PayHelper {
    private static PayHelper instance;

    public static PayHelper getInstance() {
        if (instance == null)
            instance = new PayHelper();
        return instance;
    }

    public void WexPay(final Activity activity, final long accountId, final String orderNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject order = payOrder(accountId, orderNum, 1);
                if (order == null) {
                    PayEventEmitter.sendPayState(false);
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WEXAPPID);
                api.registerApp(Constants.WEXAPPID);
                PayReq req = new PayReq();
                req.appId = Constants.WEXAPPID;
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.packageValue = order.getString("package");
                req.nonceStr = order.getString("noncestr");
                req.timeStamp = order.getString("timestamp");
                req.sign = order.getString("sign");
                // false: WeChat is not installed or refused the request, so no answer will come back.
                if (!api.sendReq(req)) {
                    PayEventEmitter.sendPayState(false);
                }
            }
        }).start();
    }

    public void AliPay(final Activity activity, final long accountId, final String orderNum) {
        // payV2 waits for the user, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject order = payOrder(accountId, orderNum, 2);
                if (order == null) {
                    PayEventEmitter.sendPayState(false);
                    return;
                }
                Map<String, String> result = new PayTask(activity).payV2(order.getString("orderInfo"), true);
                PayEventEmitter.sendPayState("9000".equals(result.get("resultStatus")));
            }
        }).start();
    }

    /** The signed payment of the order from the server, or null when it gives none. */
    private static JSONObject payOrder(long accountId, String orderNum, int payType) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId", "" + accountId);
        builder.add("orderNum", orderNum);
        builder.add("payType", "" + payType);
        String result = HttpUtil.getInstance().postSyn(Config.serverUrl + "/tcmApi/payOrder.tcm", builder.build());
        try {
            JSONObject json = JSON.parseObject(result);
            return json != null && json.getBooleanValue("success") ? json.getJSONObject("result") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
