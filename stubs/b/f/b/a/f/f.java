package b.f.b.a.f;

import android.content.Context;

/**
 * Stand-in for WeChat's open SDK factory (a billing service, not served): gives the stand-in API
 * of c_2, which answers every pay request unpaid.
 */
public class f {

    public static c_2 a(Context context, String appId) {
        return new c_2(context);
    }
}
