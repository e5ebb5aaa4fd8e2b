package b.f.b.a.b;

/**
 * Stand-in for WeChat's open SDK request (a billing service, not served): what the app sends.
 */
public abstract class a_2 {
}
