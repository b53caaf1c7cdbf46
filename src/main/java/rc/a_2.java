package rc;

/** A point in time (milliseconds since the epoch), as the recurrence iterator hands it out. */
public class a_2 {
    private final long timestamp;

    public a_2(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The timestamp in milliseconds. */
    public long d() {
        return timestamp;
    }
}
