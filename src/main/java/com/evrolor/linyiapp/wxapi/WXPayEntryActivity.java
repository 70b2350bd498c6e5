/*
 * WeChat's SDK dispatches into this activity: onCreate and onNewIntent both hand the delivered
 * intent to the API, which calls back onReq or onResp. Only a pay response produces a pay state,
 * and every response closes the activity.
 */
package com.evrolor.linyiapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrolor.linyiapp.ad.util.Constants;
import com.evrolor.linyiapp.invokenative.PayEventEmitter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat delivers its answer to a payment; the answer goes on to JS through PayEventEmitter.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WEXAPPID);
        // A false result means the intent held nothing for the SDK, so no callback will come and
        // the activity closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK maps to true; any other error code maps to false.
            PayEventEmitter.sendPayState(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
