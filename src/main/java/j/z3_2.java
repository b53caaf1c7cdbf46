package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;

/**
 * Z-typed counterpart of x3_2 and y3_2. y2_2.O builds one from a skip and a bound. a rebuilds
 * derived instances as z3_2, b returns J0(1), and traversal goes through Q.c and Q.h.
 */
final class z3_2 extends A3 implements j$.util.Z {
    public z3_2(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        super(spliterator, sliceStart, sliceEnd, start, end);
    }

    public z3_2(j$.util.c0_2 spliterator, long start, long end) {
        super(spliterator, start, end);
    }

    @Override
    protected final Spliterator a(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        return new z3_2((j$.util.Z) spliterator, sliceStart, sliceEnd, start, end);
    }

    @Override
    protected final Object b() {
        return new J0(1);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.Q.c(this, consumer);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.util.Q.h(this, consumer);
    }
}
