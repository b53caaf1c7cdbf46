/*
 * Subclasses supply emit and emitAll. collect hands the sequence's iterator to emitAll, passes the
 * result through only when it equals xa.b_2.e(), and otherwise returns v_2.a.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;
import ta.v_2;

public abstract class AbstractCollector {
    public AbstractCollector() {
        super();
    }

    public final Object collect(g_2 sequence, wa.e continuation) {
        Object result = this.emitAll(sequence.iterator(), continuation);
        return result == xa.b_2.e() ? result : v_2.a;
    }

    public abstract Object emit(Object value, wa.e continuation);

    public abstract Object emitAll(Iterator iterator, wa.e continuation);
}
