package b.f.b.a.b;

/**
 * Stand-in for WeChat's open SDK answer (a billing service, not served): field a is the error
 * code, b_4 the error text, and a() the type of the answer (5 for pay).
 */
public class b_2 {
    public int a;
    public String b_4;
    private final int type;

    public b_2(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }
}
