/*
 * Skip-and-limit stage: m is the count to skip and n the limit, and a negative n keeps everything
 * after the skip. N evaluates into an M0 and O yields a spliterator. Each picks a path from the
 * known size, characteristic 16384 and the ORDERED flag, and Q wraps each downstream sink in x2_2.
 */
package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.IntFunction;

final class y2_2 extends m0_2 {
    final long m;
    final long n;

    y2_2(n0_2 upstream, int flags, long skip, long limit) {
        super(upstream, flags, 0);
        this.m = skip;
        this.n = limit;
    }

    @Override
    final M0 N(b_2 helper, Spliterator spliterator, IntFunction intFunction) {
        long size = helper.F(spliterator);
        if (size <= 0 || !spliterator.hasCharacteristics(16384)) {
            if (h3_2.ORDERED.n(helper.J())) {
                return (M0) new C2(this, helper, spliterator, intFunction, this.m, this.n).invoke();
            }
            // Unordered: the skip can be folded into the limit when it fits into the known size
            j$.util.Z z = (j$.util.Z) helper.W(spliterator);
            long skip = this.m;
            long limit = this.n;
            long start;
            // Example with size 10: skip 3 and limit 5 give limit min(5, 7) = 5 from start 0;
            // limit -1 gives 7. With skip 12 the skip stays as the start.
            if (skip <= size) {
                limit = limit >= 0 ? Math.min(limit, size - skip) : size - skip;
                start = 0;
            } else {
                start = skip;
            }
            return A0.E(this, new F3(z, start, limit), true);
        }
        // A positive size with characteristic 16384 goes straight to D2.c with both bounds.
        return A0.E(helper, D2.c(helper.I(), spliterator, this.m, this.n), true);
    }

    @Override
    final Spliterator O(b_2 helper, Spliterator spliterator) {
        long skip;
        long size = helper.F(spliterator);
        long limit = this.n;
        if (size > 0 && spliterator.hasCharacteristics(16384)) {
            // This path needs a positive size and characteristic 16384, the reverse of the first
            // test in N.
            return new z3_2((j$.util.Z) helper.W(spliterator), this.m, D2.b(this.m, limit));
        } else if (h3_2.ORDERED.n(helper.J())) {
            return ((M0) new C2(this, helper, spliterator, new g0_2(8), this.m, limit).invoke()).spliterator_2();
        } else {
            j$.util.Z z = (j$.util.Z) helper.W(spliterator);
            skip = this.m;
            limit = this.n;
            // Same fold as in N, except that skip itself is zeroed when it fits into the size.
            if (skip <= size) {
                limit = limit >= 0 ? Math.min(limit, size - skip) : size - skip;
                skip = 0;
            }
            return new F3(z, skip, limit);
        }
    }

    @Override
    final s2_2 Q(int flags, s2_2 sink) {
        return new x2_2(this, sink);
    }
}
