/*
 * Adapts a w_2 source to the l_2 type. n0 subscribes the source with a ConsumerObserver built by
 * createObserver around the given q_2. That observer stores the upstream handle once ea.c_2.I
 * accepts it, passes success values to h(value) and errors to i(e), and calls c on upstream when
 * its own c runs.
 */
package app.async;

import aa.l_2;
import aa.q_2;
import aa.u_2;
import aa.w_2;
import ha.f_2;

public final class SingleSource extends l_2 {

    final w_2 source;

    public SingleSource(w_2 source) {
        this.source = source;
    }

    public static u_2 createObserver(q_2 s) {
        return new ConsumerObserver(s);
    }

    @Override
    public void n0(q_2 s) {
        source.b(createObserver(s));
    }

    static final class ConsumerObserver extends f_2 implements u_2 {
        ba.c_2 upstream;

        ConsumerObserver(q_2 actual) {
            super(actual);
        }

        @Override
        public void a(ba.c_2 d) {
            if (ea.c_2.I(upstream, d)) {
                upstream = d;
                h.a(this);
            }
        }

        @Override
        public void c() {
            super.c();
            // Needs upstream to have been set by a first; before that the field is still null.
            upstream.c();
        }

        @Override
        public void onError(Throwable e) {
            i(e);
        }

        @Override
        public void onSuccess(Object value) {
            h(value);
        }
    }
}
