package b.f.b.a.f;

import b.f.b.a.b.a_2;
import b.f.b.a.b.b_2;

/**
 * Stand-in for WeChat's open SDK event handler (a billing service, not served): takes the requests
 * and answers that the API finds in an intent.
 */
public interface d_2 {
    void a(a_2 request);

    void a(b_2 answer);
}
