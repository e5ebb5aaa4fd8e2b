/*
 * Receives WeChat pay results. On creation it registers the app id and passes its launching intent
 * to the shared WXPayApi, which calls back into onResp. Pay outcomes are posted on the default
 * EventBus as IntValue codes, and then the activity closes.
 */
package com.renvanix.app.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renvanix.app.model.IntValue;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", "Robin = " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "Robin = " + resp.toString());
        // Only pay responses are handled; other types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("WXPayEntryActivity", "onPayFinish,errCode=" + resp.errCode);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new IntValue(258));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Log.e("WXPayEntryActivity", "error = " + resp.errStr);
                    EventBus.getDefault().post(new IntValue(257));
                    break;
                // Cancel, like any unlisted code, posts nothing but still reaches finish below.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayApi.getInstance(this).setAppId("YOUR_WX_APP_ID").setEventHandler(getIntent(), this);
    }

}
