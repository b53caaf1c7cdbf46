/*
 * Abstract subclass of r_2 that adds nothing but a public constructor.
 */
package app.sequence;

import app.sequence.r_2;

public abstract class AbstractSequenceBase extends r_2 {
    public AbstractSequenceBase() {
        super();
    }
}
