/*
 * Singleton sequence that is also a c_2. Its iterator is a0_2.a on every call, and a(int) returns
 * this same instance for any count.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.c_2;
import app.sequence.g_2;
import ua.a0_2;

final class EmptySequence implements g_2, c_2 {
    public static final EmptySequence a = new EmptySequence();

    private EmptySequence() {
        super();
    }

    @Override
    public EmptySequence a(int count) {
        return EmptySequence.a;
    }

    @Override
    public Iterator iterator() {
        return a0_2.a;
    }
}
