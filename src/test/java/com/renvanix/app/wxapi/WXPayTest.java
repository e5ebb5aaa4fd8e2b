package com.renvanix.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import b.f.b.a.f.c_2;

import com.renvanix.app.model.IntValue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final List<Integer> posted = new ArrayList<>();

    @After
    public void restoreWeChat() {
        c_2.setWeChat(true, 570425345);
        c_2.setPayErrorCode(-1);
    }

    private void pay() {
        new WXPayApi(app).payWithSign("wx01", "1900000109", "wx2017", "5K8264ILTKCH16CQ", "1412000000",
                "secret", errors::add);
    }

    @Test
    public void payRequestIsSignedWithTheKeyAndSent() throws Exception {
        pay();

        String signed = "appid=wx01&noncestr=5K8264ILTKCH16CQ&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=wx2017&timestamp=1412000000&key=secret";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        b.f.b.a.e.b_2 request = (b.f.b.a.e.b_2) c_2.getLastRequest();
        assertEquals(String.format("%032X", new BigInteger(1, md5)), request.i);
        assertEquals("wx01", request.c);
        assertEquals("wx2017", request.e);
        assertEquals("Sign=WXPay", request.h);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void missingOrOldWeChatIsReported() {
        c_2.setWeChat(false, 570425345);
        pay();
        c_2.setWeChat(true, 570425344);
        pay();

        assertEquals(List.of("没有安装微信", "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本"), errors);
    }

    @Subscribe
    public void onPayResult(IntValue value) {
        posted.add(value.getValue());
    }

    private void assertAnswerPosts(int errorCode, List<Integer> expected) {
        posted.clear();
        c_2.setPayErrorCode(errorCode);
        pay();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();

        assertEquals(expected, posted);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswerPostsItsResultAndFinishes() {
        EventBus.getDefault().register(this);
        try {
            assertAnswerPosts(-1, List.of(257));
            assertAnswerPosts(0, List.of(258));
            assertAnswerPosts(-2, List.of());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
