package b.f.b.a.e;

import b.f.b.a.b.a_2;

/**
 * Stand-in for WeChat's open SDK pay request (a billing service, not served): c app id, d partner
 * id, e prepay id, f nonce, g time stamp, h package, i sign.
 */
public class b_2 extends a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
