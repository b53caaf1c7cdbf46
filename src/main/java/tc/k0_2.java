package tc;

/** A recurrence rule (RFC 5545 RRULE) that can't be read. */
public class k0_2 extends Exception {
    public k0_2(String message) {
        super(message);
    }
}
