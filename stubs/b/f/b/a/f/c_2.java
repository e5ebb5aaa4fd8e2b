package b.f.b.a.f;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import b.f.b.a.b.a_2;
import b.f.b.a.b.b_2;

/**
 * Stand-in for WeChat's open SDK API (a billing service, not served): no WeChat app behind it, and
 * it answers unpaid. Sending a pay request starts the app's wxapi.WXPayEntryActivity with a pay
 * answer of error code -1 in the intent, and a(Intent, d_2) hands that answer to the handler. Only
 * a test's own call may set another answer, a missing WeChat or one too old.
 */
public class c_2 {
    private static final String TAG = "WXApiStandIn";
    private static final String EXTRA_TYPE = "stand_in_answer_type";
    private static final String EXTRA_ERROR_CODE = "stand_in_answer_error_code";
    private static final String EXTRA_ERROR_TEXT = "stand_in_answer_error_text";
    private static final int TYPE_PAY = 5;

    private static boolean installed = true;
    private static int supportedApi = 570425345;
    private static int payErrorCode = -1;
    private static a_2 lastRequest;

    private final Context context;

    c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For a test's own call only: whether WeChat is installed, and the API level it supports. */
    public static void setWeChat(boolean isInstalled, int apiLevel) {
        installed = isInstalled;
        supportedApi = apiLevel;
    }

    /** For a test's own call only: the error code of the pay answers that follow. */
    public static void setPayErrorCode(int errorCode) {
        payErrorCode = errorCode;
    }

    /** The request last sent, as WeChat would have received it. */
    public static a_2 getLastRequest() {
        return lastRequest;
    }

    public boolean a(String appId) {
        Log.d(TAG, "register app id " + appId);
        return appId != null;
    }

    public boolean a() {
        return installed;
    }

    public int b() {
        return supportedApi;
    }

    public boolean a(a_2 request) {
        lastRequest = request;
        if (!installed || !(request instanceof b.f.b.a.e.b_2)) {
            return false;
        }
        Intent intent = new Intent()
                .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, TYPE_PAY)
                .putExtra(EXTRA_ERROR_CODE, payErrorCode)
                .putExtra(EXTRA_ERROR_TEXT, payErrorCode == 0 ? null : "not paid (stand-in)");
        context.startActivity(intent);
        return true;
    }

    public boolean a(Intent intent, d_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        b_2 answer = new b_2(intent.getIntExtra(EXTRA_TYPE, 0));
        answer.a = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        answer.b_4 = intent.getStringExtra(EXTRA_ERROR_TEXT);
        handler.a(answer);
        return true;
    }
}
