/*
 * Spliterator.OfInt counterpart of x3_2: its constructors pass the source and long bounds to A3,
 * and a rebuilds derived instances as y3_2. b returns a fresh H0(1), and traversal goes through
 * Q.b and Q.g.
 */
package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;

final class y3_2 extends A3 implements Spliterator.OfInt {
    public y3_2(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        super(spliterator, sliceStart, sliceEnd, start, end);
    }

    public y3_2(j$.util.c0_2 spliterator, long start, long end) {
        super(spliterator, start, end);
    }

    @Override
    protected final Spliterator a(Spliterator spliterator, long sliceStart, long sliceEnd, long start, long end) {
        // A source that is not a Spliterator.OfInt throws ClassCastException at this cast.
        return new y3_2((Spliterator.OfInt) spliterator, sliceStart, sliceEnd, start, end);
    }

    @Override
    protected final Object b() {
        return new H0(1);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.Q.b(this, consumer);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.util.Q.g(this, consumer);
    }
}
