package com.renvanix.app.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import b.f.b.a.f.d_2;

import com.renvanix.app.model.IntValue;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements d_2 {

    @Override
    public void a(b.f.b.a.b.a_2 req) {
        Log.d("WXPayEntryActivity", "Robin = " + req.toString());
    }

    @Override
    public void a(b.f.b.a.b.b_2 resp) {
        Log.d("WXPayEntryActivity", "Robin = " + resp.toString());
        if (resp.a() == 5) {
            Log.d("WXPayEntryActivity", "onPayFinish,errCode=" + resp.a);
            switch (resp.a) {
                case 0:
                    EventBus.getDefault().post(new IntValue(258));
                    break;
                case -1:
                    Log.e("WXPayEntryActivity", "error = " + resp.b_4);
                    EventBus.getDefault().post(new IntValue(257));
                    break;
                case -2:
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
