/*
 * Adapts a w_2 source to the aa.g_2 type. Each call to u subscribes the source with a fresh
 * ResultObserver, which forwards success values through c, passes errors to the wrapped observer
 * and, on cancel, also calls c on the stored upstream handle.
 */
package app.async;

import aa.u_2;
import aa.w_2;

public final class MaybeSource extends aa.g_2 {
    final w_2 source;

    public MaybeSource(w_2 source) {
        this.source = source;
    }

    @Override
    public void u(Eb.b_2 observer) {
        source.b(new ResultObserver(observer));
    }

    static final class ResultObserver extends ra.c_2 implements u_2 {
        ba.c_2 upstream;

        ResultObserver(Eb.b_2 actual) {
            super(actual);
        }

        @Override
        public void a(ba.c_2 d) {
            if (ea.c_2.I(upstream, d)) {
                upstream = d;
                h.f(this);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            // Expects a to have run and stored upstream before cancel is called.
            upstream.c();
        }

        @Override
        public void onError(Throwable e) {
            h.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            c(value);
        }
    }
}
