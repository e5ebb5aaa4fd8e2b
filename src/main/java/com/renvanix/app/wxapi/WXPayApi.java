/*
 * Builds and sends WeChat app-payment requests through the WeChat OpenSDK. One shared instance
 * wraps one IWXAPI handle. Callers register the app id and pass in incoming intents, then either
 * give sendPayRequest a ready signature or let payWithSign compute one. payWithSign puts the pay
 * fields in a key-sorted map, buildSign joins them with the key, and md5 hashes the result.
 */
package com.renvanix.app.wxapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class WXPayApi {

    private IWXAPI api;

    private static WXPayApi instance;

    /**
     * Returns the shared instance, built from the context of the first call; contexts passed later
     * are ignored.
     */
    public static WXPayApi getInstance(Context context){
        if (instance == null) {
            instance = new WXPayApi(context);
            synchronized (WXPayApi.class) {
                if (instance == null) {
                    instance = new WXPayApi(context);
                }
            }
        }
        return instance;
    }

    public WXPayApi(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * Returns the input's MD5 as 32 lowercase hex characters, or null if encoding or digest lookup
     * throws.
     */
    private String md5(String input, String charset) {
        String output = null;
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = input.getBytes(charset);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int i = bytes.length;
            char[] chars = new char[i * 2];
            int j = 0;
            for (byte b : bytes) {
                // The mask drops sign-extended bits, so byte 0xAB yields 'A' here and 'B' from the
                // low nibble.
                chars[j++] = hex[(b >>> 4) & 0x0f];
                chars[j++] = hex[b & 0x0f];
            }
            output = new String(chars).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    class KeyComparator implements Comparator<String> {

        @Override
        public int compare(String left, String right) {
            return left.compareTo(right);
        }
    }

    /**
     * Joins entries in map order as k=v& and skips null or empty values and any sign or key entry.
     * It then appends key=<key> and uppercases the MD5, as in
     * appid=A&noncestr=N&...&timestamp=T&key=K.
     */
    private String buildSign(Map<String, String> packageParams, String key) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : packageParams.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + key);
        return md5(sb.toString(), "UTF-8").toUpperCase();
    }

    /**
     * Hands the launching intent to the SDK so the result reaches handler's onReq or onResp;
     * returns this for chaining.
     */
    public WXPayApi setEventHandler(Intent intent, IWXAPIEventHandler handler) {
        if (!api.handleIntent(intent, handler)) {
            Log.e("WXPay", "Set event handler fail.");
        }
        return this;
    }

    public WXPayApi setAppId(String appId) {
        if (!api.registerApp(appId)) {
            Log.e("WXPay", "Set app id fail.");
        }
        return this;
    }

    public interface ErrorCallback {
        void onError(String msg);
    }

    /**
     * Reports a missing or outdated WeChat app through callback, then builds a PayReq with the
     * fixed package value and the given sign and sends it.
     */
    public void sendPayRequest(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, ErrorCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onError("没有安装微信");
        } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        api.sendReq(request);
    }

    public void payWithSign(String WXAPP_ID, String partnerId, String prepayId,
                            String nonceStr, String timeStamp, String key,
                            ErrorCallback callback) {
        // The sorted map fixes the order appid, noncestr, package, partnerid, prepayid, timestamp,
        // which the signature string relies on.
        Map<String, String> map = new TreeMap<String, String>(new KeyComparator());
        map.put("appid", WXAPP_ID);
        map.put("package", "Sign=WXPay");
        map.put("partnerid", partnerId);
        map.put("prepayid", prepayId);
        map.put("noncestr", nonceStr);
        map.put("timestamp", timeStamp);
        String paySign = buildSign(map, key);
        sendPayRequest(WXAPP_ID, partnerId, prepayId, nonceStr, timeStamp, paySign, callback);
    }
}
