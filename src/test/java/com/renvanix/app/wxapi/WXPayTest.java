/*
 * Drives the app's pay code through the real WeChat SDK: WXPayApi signs a PayReq and starts
 * WeChat's pay screen, or reports why it cannot, and WXPayEntryActivity takes WeChat's answer,
 * posts an IntValue on the default EventBus and finishes. Robolectric records each started intent,
 * so the test can read the request and feed back an answer.
 */
package com.renvanix.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.renvanix.app.model.IntValue;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs WeChat's own SDK; the test plays WeChat: it installs it on the phone and sends its answers. */
@RunWith(RobolectricTestRunner.class)
public class WXPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Messages that WXPayApi hands to its error callback, in the order they arrive.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Values of the IntValue events that onPayResult receives.
     */
    private final List<Integer> posted = new ArrayList<>();

    /** A WeChat with the certificate the SDK checks for, supporting the given API level. */
    private void installWeChat(int supportedApi) throws Exception {
        // The SDK compares the installed package's signature with this private constant, so
        // copying it lets the fake package pass the check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The SDK reads this supported level to decide whether pay works; one less than
        // PAY_SUPPORTED_SDK_INT is rejected below.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportedApi);
        // The class the SDK targets when it starts WeChat's pay screen, which the test checks the
        // started intent against.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private void pay() {
        // Arguments in order: app id, partner id, prepay id, nonce, timestamp and signing key.
        // errors::add receives any failure message.
        new WXPayApi(app).payWithSign("wx01", "1900000109", "wx2017", "5K8264ILTKCH16CQ", "1412000000",
                "secret", errors::add);
    }

    @Test
    public void payRequestIsSignedWithTheKeyAndSent() throws Exception {
        installWeChat(Build.PAY_SUPPORTED_SDK_INT);
        pay();

        // No real WeChat runs; Robolectric records the intent the SDK starts.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.PayEntry", sent.getComponent().getClassName());
        PayReq request = new PayReq();
        // Rebuilds the request from the intent's extras, as WeChat would.
        request.fromBundle(sent.getExtras());
        // The expected sign input: parameters sorted by key and joined with &, package fixed to
        // Sign=WXPay, and the key appended last.
        String signed = "appid=wx01&noncestr=5K8264ILTKCH16CQ&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=wx2017&timestamp=1412000000&key=secret";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // MD5 as 32 upper-case hex digits; %032X keeps the leading zeros that a BigInteger would
        // drop.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), request.sign);
        assertEquals("wx01", request.appId);
        assertEquals("wx2017", request.prepayId);
        assertEquals("Sign=WXPay", request.packageValue);
        // A successful send reports no errors.
        assertTrue(errors.isEmpty());
    }

    @Test
    public void missingOrOldWeChatIsReported() throws Exception {
        // Before anything is installed WeChat is missing, and after installing a level that is too
        // old pay is unsupported: two messages, in that order.
        pay();
        installWeChat(Build.PAY_SUPPORTED_SDK_INT - 1);
        pay();

        assertEquals(List.of("没有安装微信", "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本"), errors);
    }

    /**
     * Receives events only while registered, that is, inside the pay-answer test.
     */
    @Subscribe
    public void onPayResult(IntValue value) {
        posted.add(value.getValue());
    }

    /** WeChat's answer to the pay request, sent to the app's entry activity as WeChat sends it. */
    private Intent payAnswer(int errorCode) {
        PayResp answer = new PayResp();
        answer.errCode = errorCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        // The token marks the bundle as a message that the SDK passes on to the entry activity's
        // handler.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send starts the target activity, which Robolectric records instead of launching.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertAnswerPosts(int errorCode, List<Integer> expected) {
        // Cleared so each answer's events are checked on their own.
        posted.clear();
        // create() runs onCreate, where the entry activity is expected to handle the answer at
        // once.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(errorCode))
                .create().get();

        assertEquals(expected, posted);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswerPostsItsResultAndFinishes() {
        EventBus.getDefault().register(this);
        try {
            // errCode 0 is the SDK's success, -1 its general error and -2 a user cancel. -1 posts
            // 257 and 0 posts 258, while a cancel posts nothing but still finishes with RESULT_OK.
            assertAnswerPosts(-1, List.of(257));
            assertAnswerPosts(0, List.of(258));
            assertAnswerPosts(-2, List.of());
        } finally {
            // The default bus lives for the whole process, so unregistering in finally keeps a
            // failing check from leaving this test subscribed.
            EventBus.getDefault().unregister(this);
        }
    }
}
