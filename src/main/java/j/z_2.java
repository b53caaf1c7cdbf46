/*
 * Sink that maps each double through the function in d.n to a G and forwards every element of it
 * to a via the r_2 adapter in c. Each G is closed after use, and that includes failure paths.
 */
package j$.util.stream;

import j$.util.Objects;

final class z_2 extends l2_2 {
    boolean b;
    final A d;
    r_2 c;

    z_2(A op, s2_2 sink) {
        super(sink);
        this.d = op;
        Objects.requireNonNull(this.a);
        this.c = new r_2(this.a);
    }

    @Override
    public final void accept(double d) {
        G g = (G) ((a_2) this.d.n).apply(d);
        try {
            if (g != null) {
                // Once n() has been called, b is true and elements are pulled one at a time so a
                // cancellation request from a can stop the loop early.
                if (!this.b) {
                    g.sequential_3().forEach(this.c);
                } else {
                    // Downstream may cancel: pull one element at a time
                    j$.util.U spliterator = g.sequential_3().spliterator_2();
                    while (!this.a.n() && spliterator.tryAdvance(this.c)) {
                    }
                }
            }
        } catch (Throwable throwable) {
            try {
                // Closes g before rethrowing, and attaches any failure from close as suppressed so
                // the original error wins.
                g.close();
            } catch (Throwable suppressed) {
                throwable.addSuppressed(suppressed);
            }
            throw throwable;
        }
        if (g != null) {
            g.close();
        }
    }

    @Override
    public final void l(long size) {
        // Each input value may expand into any number of outputs, so the incoming size is replaced
        // with -1.
        this.a.l(-1L);
    }

    @Override
    public final boolean n() {
        // Records that cancellation is being checked, so later accept calls switch to the pulling
        // loop.
        this.b = true;
        return this.a.n();
    }
}
